package com.mivivex.kdlog;

public final class R {

    private R() { }
}
