package com.wellato.adapter.sapjco;

import com.wellato.adapter.annotations.group.GroupType;

/**
 * <p>
 * It represents the Remote Function Modules, grouped by application area.
 * </p>
 */

@GroupType(children = SapJCoRFCModule.class)
public class RemoteFunctionModules extends AbstractSapJCoEntity {

}
