/**
 * Stand-in for the MSA OAID SDK's answer listener: told whether identifiers are supported and
 * given the supplier.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
