// Stand-in for the MSA (MIIT mdid) OAID SDK listener interface.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
