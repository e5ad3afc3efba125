/*
 * Runs two lookups over the same four system forms, both keyed by the form's enum name.
 * SYSTEM_FORM_ID_CLASS_MAP gives the Java payload class, and getSystemDefnForm parses the form's
 * JSON definition into a DefnForm. A new system form needs an entry in both, with matching names.
 */
package com.galnevel.plugin.base.forms;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.plus.IOPlus;

import java.util.HashMap;
import java.util.Map;

public class SysForms {
  /**
   * The static block fills it once; it is public and mutable, so any caller can change entries.
   */
  public static final Map<Types.MetaIdForm, Class<?>> SYSTEM_FORM_ID_CLASS_MAP = new HashMap<>();
  static {
    SYSTEM_FORM_ID_CLASS_MAP.put((Types.MetaIdForm) SysId.create(Types.EnumDefnForms.$FormMapOfOptions.name()), SysFormMapOfOptions.class);
    SYSTEM_FORM_ID_CLASS_MAP.put((Types.MetaIdForm) SysId.create(Types.EnumDefnForms.$FormPickTree.name()), SysFormPickTree.class);
    SYSTEM_FORM_ID_CLASS_MAP.put((Types.MetaIdForm) SysId.create(Types.EnumDefnForms.$FormSetOfUser.name()), SysFormSetOfUser.class);
    SYSTEM_FORM_ID_CLASS_MAP.put((Types.MetaIdForm) SysId.create(Types.EnumDefnForms.$FormPluginConfig.name()), SysFormPluginConfig.class);
  }

  /**
   * Compares formId.getId() with the enum names, e.g. "$FormPickTree" reads and parses
   * SysFormPickTree.json; each call reads the resource again and builds a new DefnForm.
   */
  public static DefnForm getSystemDefnForm(Types.MetaIdForm formId) {
    if (formId.getId().equals(Types.EnumDefnForms.$FormMapOfOptions.name())) {
      String defnFromMapOfOptions = IOPlus.getSystemResourceAsString("SysFormMapOfOptions.json");
      return GsonPlus.fromJson(DefnForm.class, defnFromMapOfOptions);
    } else if (formId.getId().equals(Types.EnumDefnForms.$FormSetOfUser.name())) {
      String defnFormPickUser = IOPlus.getSystemResourceAsString("SysFormSetOfUser.json");
      return GsonPlus.fromJson(DefnForm.class, defnFormPickUser);
    } else if (formId.getId().equals(Types.EnumDefnForms.$FormPickTree.name())) {
      String defnFromPickTree = IOPlus.getSystemResourceAsString("SysFormPickTree.json");
      return GsonPlus.fromJson(DefnForm.class, defnFromPickTree);
    } else if (formId.getId().equals(Types.EnumDefnForms.$FormPluginConfig.name())) {
      String defnFormPluginConfig = IOPlus.getSystemResourceAsString("SysFormPluginConfig.json");
      return GsonPlus.fromJson(DefnForm.class, defnFormPluginConfig);
    }
    // Any other id ends here, quoted in the message.
    throw new IllegalStateException("Form: %s not found in the system".formatted(formId.getId()));
  }

  private SysForms() {}
}
