// Stand-in for MSA's OAID service, a device identifier: what hands out the identifiers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
