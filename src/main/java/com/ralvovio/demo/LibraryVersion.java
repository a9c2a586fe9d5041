package com.ralvovio.demo;

/**
 * A library's name and version, the element of the set that LibraryVersionProvider's component
 * depends on (firebase-common's own platforminfo.LibraryVersion is package-private).
 */
public final class LibraryVersion {
    private final String libraryName;
    private final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }
}
