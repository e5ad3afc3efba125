/*
 * Builds an RPC invoker whose target URL comes from the deploy's config values. The values are
 * always read through the system $FormPluginConfig form rather than a form of the plugin. They are
 * converted to SysFormPluginConfig, and only its url is passed on with the plugin. No class
 * loading happens for rpc plugins.
 */
package com.galnevel.plugin.invoker;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.meta.base.dto.StudioEntDeployPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPlugin;
import com.galnevel.plugin.base.forms.SysFormPluginConfig;
import com.galnevel.plugin.base.forms.SysForms;
import com.galnevel.util.AppLog;
import com.galnevel.xform.XformFormValueToDto;

class PluginInvokerFactoryRpc {

    static final PluginInvokerFactoryRpc INSTANCE = new PluginInvokerFactoryRpc();

    private final AppLog LOG = new AppLog(getClass());

    public PluginInvokerRpc create(Types.EntId entId,
                                   StudioEntPlugin plugin,
                                   StudioEntDeployPlugin deployPlugin) {

        // Get the system defined FormPluginConfig
        Types.MetaIdForm pluginConfigFormId = (Types.MetaIdForm) SysId.create(Types.EnumDefnForms.$FormPluginConfig.name());
        // The config form id is always the system one, independent of any config form id the
        // plugin's own resources name.
        DefnForm configForm = SysForms.getSystemDefnForm(pluginConfigFormId);

        // Get the deploy config FormValueMap Object
        FormValueRaw formValueRaw = new FormValueRaw();
        // A new row id is drawn on each call; the deploy's value map is assigned by reference.
        formValueRaw.rowId = Types.RowId.nextId(Types.RowId.class);
        formValueRaw.valueMap = deployPlugin.pluginConfigFormValueMap;

        // Transform the config DTO
        SysFormPluginConfig sysFormPluginConfig = XformFormValueToDto.INSTANCE
                .xform(configForm, formValueRaw, SysFormPluginConfig.class);
        // Create the PluginInvokerRpc
        return new PluginInvokerRpc(plugin, sysFormPluginConfig.url);
    }

    private PluginInvokerFactoryRpc() {
    }

}
