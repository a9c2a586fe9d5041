package com.ralvovio.demo;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import java.util.Map;

public final class TsExtractorsFactory implements ExtractorProvider {
    @Override
    public final Extractor[] createExtractors() {
        return TsExtractor.OooO0OO();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map headers) {
        return ExtractorProviderDefaults.createExtractors(this, uri, headers);
    }
}
