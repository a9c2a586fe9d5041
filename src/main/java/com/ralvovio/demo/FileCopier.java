package com.ralvovio.demo;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class FileCopier {
    @SuppressLint("LambdaLast")
    public static void copyChannel(@NonNull ReadableByteChannel sourceChannel, @NonNull FileChannel destinationChannel) throws IOException {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                // copy through streams instead of FileChannel#transferFrom on older releases
                InputStream inputStream = Channels.newInputStream(sourceChannel);
                OutputStream outputStream = Channels.newOutputStream(destinationChannel);

                byte[] buffer = new byte[4 * 1024]; // 4K buffer
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            } else {
                destinationChannel.transferFrom(sourceChannel, 0, Long.MAX_VALUE);
            }
            destinationChannel.force(false);// this will flush the remaining writes to disk
        } finally {
            // let's make sure we close the channel to release the resources
            sourceChannel.close();
            destinationChannel.close();
        }
    }
}
