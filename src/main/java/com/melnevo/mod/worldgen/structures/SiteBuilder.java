package com.melnevo.mod.worldgen.structures;

/**
 * Builds a site into the given shell.
 */
@FunctionalInterface
public interface SiteBuilder {
    /**
     * Implementations write straight into the shell and return nothing.
     */
    void build(SiteShell shell);
}
