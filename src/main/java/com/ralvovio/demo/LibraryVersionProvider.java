/*
 * Publishes a user-agent string of space-separated "name/version" pairs. The library set injected
 * by the component container is formatted once at construction. The registry's versions are
 * formatted again on every getUserAgent call and appended after it.
 */
package com.ralvovio.demo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionProvider implements UserAgentPublisher {
    private final String libraryVersions;
    private final LibraryVersionRegistry registry;

    LibraryVersionProvider(Set<LibraryVersion> libraries, LibraryVersionRegistry registry) {
        this.libraryVersions = formatDependencies(libraries);
        this.registry = registry;
    }

    /**
     * Declares a dependency on the set of every registered LibraryVersion, which the factory
     * passes to the constructor.
     */
    public static Component<UserAgentPublisher> component() {
        return Component.builder(UserAgentPublisher.class)
                .add(Dependency.setOf(LibraryVersion.class))
                .factory(c -> create(c))
                .build();
    }

    private static UserAgentPublisher create(ComponentContainer container) {
        return new LibraryVersionProvider(container.setOf(LibraryVersion.class), LibraryVersionRegistry.getInstance());
    }

    private static String formatDependencies(Set<LibraryVersion> dependencies) {
        StringBuilder sb = new StringBuilder();

        // For example, {a 1.0, b 2.0} gives "a/1.0 b/2.0", in the set's iteration order. An empty
        // set gives an empty string.
        for (Iterator<LibraryVersion> it = dependencies.iterator(); it.hasNext(); ) {
            LibraryVersion dependency = it.next();
            sb.append(dependency.getLibraryName()).append('/').append(dependency.getVersion());

            if (it.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // With no registry versions, only the prebuilt string is returned. Otherwise a single
        // space joins it to the formatted registry versions.
        if (registry.getVersions().isEmpty()) {
            return libraryVersions;
        }
        return libraryVersions + " " + formatDependencies(registry.getVersions());
    }

}
