package com.ralvovio.demo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide set of library versions that LibraryVersionProvider appends (firebase-common's
 * GlobalLibraryVersionRegistrar hands its set out only inside its package).
 */
public final class LibraryVersionRegistry {
    private static final LibraryVersionRegistry INSTANCE = new LibraryVersionRegistry();

    private final Set<LibraryVersion> versions = new HashSet<>();

    public static LibraryVersionRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized Set<LibraryVersion> getVersions() {
        return Collections.unmodifiableSet(new HashSet<>(versions));
    }
}
