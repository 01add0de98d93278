// Stand-in for the MSA (MIIT mdid) OAID SDK id supplier interface.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
