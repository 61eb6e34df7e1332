/*
 * One row of the security scan result. The type is fixed at construction. threatInfo is set only
 * by the two-argument constructor, so it stays null for every row made with the one-argument form,
 * including TYPE_HEADER.
 */
package com.solrafen.cleanfree.ramclean.freeram.data;

import com.solrafen.cleanfree.ramclean.freeram.kaspersky.ThreatInfo;

/**
 * A risk the security scan found, by type: 1 clipboard holds text, 2 rooted, 3 USB debugging on,
 * 4 Wi-Fi protection off, 5 Wi-Fi without password, 6 overcharging, 14 apps from unknown sources,
 * 15 dangerous apps, 17 virus app, 18 virus file (the last two with their threat). Type 0 is the
 * header row of a list of risks.
 */
public class Security {
    public static final int TYPE_HEADER = 0;

    private final int type;
    private ThreatInfo threatInfo;

    public Security(int type) {
        this.type = type;
    }

    public Security(int type, ThreatInfo threatInfo) {
        this.type = type;
        this.threatInfo = threatInfo;
    }

    public int getType() {
        return type;
    }

    public ThreatInfo getThreatInfo() {
        return threatInfo;
    }
}
