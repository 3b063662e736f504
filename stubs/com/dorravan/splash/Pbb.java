package com.dorravan.splash;

/** Part of the stand-in for the splash ad SDK: a class whose name SplashBootstrap hands over. */
public final class Pbb
{
}
