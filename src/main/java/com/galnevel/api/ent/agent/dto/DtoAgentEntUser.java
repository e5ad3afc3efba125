package com.galnevel.api.ent.agent.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Set;

/**
 * The signed-in user as a member of the enterprise.
 */
public class DtoAgentEntUser {
    /**
     * Role ids of the signed-in user in this enterprise.
     */
    public Set<Types.MetaIdRole> roleIdSet;
}
