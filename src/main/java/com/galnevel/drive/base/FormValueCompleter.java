/*
 * Fills in missing derived parts of a form value and downloads the media files it refers to.
 * complete walks the top-level value map: each field goes to the completer chosen by
 * FieldValueCompleterFactory from the field's definition type, and each grid has every cell of
 * every row completed the same way. Completers record media ids in the shared resolver context;
 * once the walk ends, the whole collected set is handed to a MediaFileDownloader rooted at the
 * attachment directory. Only top-level fields and grids are handled, so the order matters:
 * download happens after all fields were visited.
 */
package com.galnevel.drive.base;

import com.galnevel.api.meta.base.Types.EntId;
import com.galnevel.api.meta.base.Types.MediaId;
import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdField;
import com.galnevel.api.meta.base.Types.MetaIdGrid;
import com.galnevel.api.meta.base.Types.RowId;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.FieldDtoGridRow;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.drive.base.fieldValue.FieldValueCompleter;
import com.galnevel.drive.base.fieldValue.FieldValueCompleterFactory;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.util.net.client.media.download.MediaFileDownloader;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class FormValueCompleter {

    private final EntId entId;

    private final MediaFileDownloader mediaFileDownloader;

    /**
     * The downloader is bound to the attachment directory given here; the entity id is passed to
     * it on each download.
     */
    public FormValueCompleter(EntId entId, File attachmentDir) {
        this.entId = entId;
        mediaFileDownloader = new MediaFileDownloader(attachmentDir);

    }

    /**
     * Mutates formValue in place through the field completers; it returns nothing.
     */
    public void complete(IFormValueResolverCtx ctx, FormValue formValue) {

        // TODO: Go recursively into sub forms

        for (Map.Entry<MetaIdComp, Object> entry : formValue.valueMap.entrySet()) {

            final MetaIdComp compId = entry.getKey();
            final Object value = entry.getValue();

            // Components that are neither fields nor grids fall through both branches and are left
            // untouched.
            if (compId instanceof MetaIdField fieldId) {
                completeField(ctx, fieldId, value);

            } else if (compId instanceof MetaIdGrid) {

                // The grid value is read again from formValue inside completeGrid, so the loop's
                // value is not passed.
                completeGrid(ctx, formValue, compId);
            }

            // TODO: Other types of components
        }

        // Runs once per call, after every field and grid cell had the chance to add media ids.
        ensureMediaDownload(ctx);
    }

    /**
     * Null values are passed on as they are; FieldValueCompleter.complete returns early for them.
     */
    private static void completeField(IFormValueResolverCtx ctx, MetaIdField fieldId, Object value) {

        final DefnField field = ctx.getField(fieldId);

        final FieldValueCompleter fieldValueCompleter = FieldValueCompleterFactory.getCompleter(field.type);

        fieldValueCompleter.complete(ctx, field, value);
    }

    /**
     * Rows are visited in the order of the grid's keys, looked up in its map by row id.
     */
    private static void completeGrid(IFormValueResolverCtx ctx, FormValue formValue, MetaIdComp compId) {

        final FieldValueGrid fieldValueGrid = (FieldValueGrid) formValue.valueMap.get(compId);

        // A grid with null keys is skipped entirely.
        if (fieldValueGrid.keys != null) {
            for (RowId rowId : fieldValueGrid.keys) {

                final FieldDtoGridRow row = fieldValueGrid.map.get(rowId);
                // Rows with a null or empty value map have nothing to complete.
                if (row.valueMap == null || row.valueMap.isEmpty()) continue;

                for (Map.Entry<MetaIdField, Object> rowEntry : row.valueMap.entrySet()) {
                    completeField(ctx, rowEntry.getKey(), rowEntry.getValue());
                }
            }
        }
    }

    /**
     * Reads the set held by the context rather than one built here, so it includes ids added by
     * earlier complete calls on the same context.
     */
    private void ensureMediaDownload(IFormValueResolverCtx ctx) {

        final Set<MediaId> ensureMediaIdSet = ctx.getEnsureMediaIdSet();
        // An empty set avoids calling the downloader at all.
        if (!ensureMediaIdSet.isEmpty()) {
            mediaFileDownloader.ensureDirsAndDownloadFiles(entId, ensureMediaIdSet);
        }
    }
}
