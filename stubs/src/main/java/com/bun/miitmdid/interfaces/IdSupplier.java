/**
 * Stand-in for the MSA OAID SDK's identifier supplier: gives the anonymous device identifier.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
