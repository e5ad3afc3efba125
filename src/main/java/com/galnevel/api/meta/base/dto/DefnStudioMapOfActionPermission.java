/*
 * Holds action permissions keyed by action id. The keys array carries the ordering that a Map
 * lacks.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class DefnStudioMapOfActionPermission
{
  public Types.MetaIdAction[] keys;
  public Map<Types.MetaIdAction, DefnStudioDtoActionPermission> map;
}
