package com.wellato.adapter.sapjco.core;

import org.apache.http.impl.client.LaxRedirectStrategy;

/**
 * <p>
 * The redirect strategy with which the SSO ticket is fetched: it follows the SAP portal's login redirects, so that
 * the MYSAPSSO2 cookie set on the way reaches the cookie store.
 * </p>
 */
public class ProcessRedirectUrl extends LaxRedirectStrategy {

}
