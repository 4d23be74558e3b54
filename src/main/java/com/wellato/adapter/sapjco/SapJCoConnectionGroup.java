package com.wellato.adapter.sapjco;

import com.wellato.adapter.annotations.group.GroupType;

/**
 * <p>
 * It represents the connection to an SAP system, the root group of the SAP JCo adapter.
 * </p>
 */

@GroupType(children = { BusinessObjectRepository.class, RemoteFunctionModules.class, SapJCoLogin.class, SapJCoLogout.class })
public class SapJCoConnectionGroup extends AbstractSapJCoEntity {

}
