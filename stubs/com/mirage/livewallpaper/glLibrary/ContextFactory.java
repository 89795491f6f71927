/*
 * Stand-in for the GL wallpaper library's EGL context factory. No EGL context is made here.
 */
package com.mirage.livewallpaper.glLibrary;

public class ContextFactory {
}
