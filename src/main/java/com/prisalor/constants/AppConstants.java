package com.prisalor.constants;

/** Constants of the app's screens. */
public interface AppConstants {
}
