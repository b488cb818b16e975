package com.google.android.gms.measurement.a;

import b.b.a.c.c.e.id;

public class a_2 {
    /**
     * The constructor ignores its argument and keeps no state.
     */
    public a_2(id eventSender) {
    }
}
