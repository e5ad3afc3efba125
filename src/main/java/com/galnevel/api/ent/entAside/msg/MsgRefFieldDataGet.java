/*
 * Request for a reference field's data: it names the form and ref field, sends the input form's
 * raw values, and can narrow the result with filters, ordering, search text and a grid layout.
 */
package com.galnevel.api.ent.entAside.msg;

import com.galnevel.api.ent.base.dto.SpreadsheetFilterValue;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.msg.Msg;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class MsgRefFieldDataGet extends Msg {

    public Types.MetaIdForm formId;

    public Types.MetaIdField refFieldId;

    /**
     * Optional composite id and grid row id of the input form the request comes from.
     */
    @Nullable
    public Types.MetaIdComposite inputFormCompositeId;

    @Nullable
    public Types.RowId inputFormGridRowId;

    public FormValueRaw inputFormValueRaw;

    @Nullable
    public Set<SpreadsheetFilterValue> appliedFilters;

    @Nullable
    public Types.MetaIdField orderByFieldId;

    /**
     * Boxed Boolean, so null is a distinct state from false.
     */
    @Nullable
    public Boolean ascOrder;

    @Nullable
    public String searchText;

    /**
     * Boxed like ascOrder, so it may be null as well as true or false.
     */
    @Nullable
    public Boolean includeFilters;

    @Nullable
    public Types.MetaIdLayoutGrid layoutSpreadsheetId;
}
