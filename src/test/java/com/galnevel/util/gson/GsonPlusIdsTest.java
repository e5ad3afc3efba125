/*
 * Round-trips a holder of id fields and string-wrapper fields through GsonPlus. Each value must
 * come back as its concrete class and equal to the original. Several fields are declared with
 * broader types such as SysId, Types.MetaIdComp and Types.MetaId. This shows the reader picks the
 * subclass from the serialised value, not from the declared type. The text check shows that the
 * time-zone key is written as a bare string and that the system field id is written by its name.
 */
package com.galnevel.util.gson;

import com.galnevel.api.meta.base.AnyEmailId;
import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

class GsonPlusIdsTest {

    /**
     * The fields are package-private and there is no constructor, so Gson sets them directly.
     */
    static class Holder {
        SysId anyId;
        Types.MetaIdComp compId;
        Types.MetaId systemFieldId;
        Map<Types.RowId, Types.EntUserId> rowUserMap;
        Types.TimeZoneKey timeZone;
        Types.AnyTime time;
        Symbol name;
        AnyEmailId email;
    }

    @Test
    void idsAndStringWrappersReadBackAsTheirConcreteClasses() {
        Holder holder = new Holder();
        // A RowId in a field declared as SysId, so its concrete class must survive the round trip.
        holder.anyId = SysId.nextId(Types.RowId.class);
        holder.compId = SysId.nextId(Types.MetaIdGrid.class);
        // A system field id made from the $RowId name, which reads back as a MetaIdField.
        holder.systemFieldId = SysId.create(Types.EnumDefnFields.$RowId.name());
        // Typed keys and values, to check that map keys are rebuilt as RowId.
        holder.rowUserMap = Map.of(SysId.nextId(Types.RowId.class), SysId.nextId(Types.EntUserId.class));
        holder.timeZone = new Types.TimeZoneKey();
        holder.timeZone.key = "Asia/Kolkata";
        holder.time = new Types.AnyTime();
        holder.time.value = "10:30";
        holder.name = new Symbol();
        holder.name.name = "amount";
        holder.email = new AnyEmailId();
        holder.email.emailId = "a@b.co";

        String json = GsonPlus.toJsonString(holder);
        Holder back = GsonPlus.fromJson(Holder.class, json);

        assertThat(back.anyId).isInstanceOf(Types.RowId.class).isEqualTo(holder.anyId);
        assertThat(back.compId).isInstanceOf(Types.MetaIdGrid.class).isEqualTo(holder.compId);
        assertThat(back.systemFieldId).isInstanceOf(Types.MetaIdField.class).isEqualTo(holder.systemFieldId);
        assertThat(back.rowUserMap).isEqualTo(holder.rowUserMap);
        assertThat(back.rowUserMap.keySet().iterator().next()).isInstanceOf(Types.RowId.class);
        assertThat(back.timeZone).isInstanceOf(Types.TimeZoneKey.class).isEqualTo(holder.timeZone);
        assertThat(back.time).isInstanceOf(Types.AnyTime.class).isEqualTo(holder.time);
        assertThat(back.name).isEqualTo(holder.name);
        assertThat(back.email).isEqualTo(holder.email);
        // The time zone appears as a plain string, not as an object with a key field.
        assertThat(json).contains("\"timeZone\":\"Asia/Kolkata\"", "\"$RowId\"");
    }
}
