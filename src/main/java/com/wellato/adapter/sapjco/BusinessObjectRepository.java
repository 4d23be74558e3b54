package com.wellato.adapter.sapjco;

import com.wellato.adapter.annotations.group.GroupType;

/**
 * <p>
 * It represents the Business Object Repository, whose modules hold the BAPIs of the SAP system.
 * </p>
 */

@GroupType(children = SapJCoModule.class)
public class BusinessObjectRepository extends AbstractSapJCoEntity {

}
