package com.wellato.adapter.sapjco;

import com.wellato.adapter.annotations.Adapter;

/**
 * <p>
 * SapJCoAdapter is the entry point for Kony Fabric Adapter SDK. It implements the
 * <code>{@link com.wellato.adapter.annotations.Adapter Adapter}</code>.
 * </p>
 */

@Adapter(name = "SAP JCO", displayName = "SAP JCO Adapter", description = "SAP JCo adapter lets you connect and access the BAPI functions exposed by an SAP instance.")
public class SapJCoAdapter {

}
