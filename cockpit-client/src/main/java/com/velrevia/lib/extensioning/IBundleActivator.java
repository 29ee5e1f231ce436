package com.velrevia.lib.extensioning;

/**
 * The activator of a plug-in's bundle.
 */
public interface IBundleActivator {
}
