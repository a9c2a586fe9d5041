/*
 * Gives ExoPlayer only the MPEG-TS extractor by delegating to TsExtractor.FACTORY; the overload
 * that takes a Uri and headers uses the interface default, which calls the no-argument method.
 */
package com.ralvovio.demo;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import java.util.Map;

public final class TsExtractorsFactory implements ExtractorsFactory {
    @Override
    public final Extractor[] createExtractors() {
        return TsExtractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map headers) {
        return ExtractorsFactory.super.createExtractors(uri, headers);
    }
}
