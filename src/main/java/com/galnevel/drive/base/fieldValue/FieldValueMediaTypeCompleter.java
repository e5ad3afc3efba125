package com.galnevel.drive.base.fieldValue;

import com.galnevel.api.meta.base.Types.EnumDefnCompType;
import com.galnevel.api.meta.base.Types.MediaId;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.FieldValueAudio;
import com.galnevel.api.meta.base.dto.FieldValueCamera;
import com.galnevel.api.meta.base.dto.FieldValueDocument;
import com.galnevel.api.meta.base.dto.FieldValueImage;
import com.galnevel.api.meta.base.dto.FieldValueVideo;
import com.galnevel.api.meta.base.dto.FieldValueVoice;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;

import java.util.EnumMap;
import java.util.function.Function;

/**
 * Records the media id of a media field value into the resolver context so FormValueCompleter can
 * download the file after the whole form was walked. The extractor is chosen by the field
 * definition's type from a static enum map, and each extractor casts the value to that type's
 * class and reads its media id. Image and camera both read mediaIdImage from a nested value, audio
 * and voice read mediaIdAudio, video reads mediaIdVideo, and document reads mediaIdDocument from a
 * nested value. Types with no extractor add nothing.
 */
public class FieldValueMediaTypeCompleter extends FieldValueCompleter {

    /**
     * Keys match the six media types that FieldValueCompleterFactory maps to this completer.
     */
    private static final EnumMap<EnumDefnCompType, Function<Object, MediaId>> MEDIA_ID_EXTRACTOR_MAP;

    static {
        MEDIA_ID_EXTRACTOR_MAP = new EnumMap<>(EnumDefnCompType.class);
        // Image and camera values share one layout: the id sits on the nested value object.
        MEDIA_ID_EXTRACTOR_MAP.put(EnumDefnCompType.image, (Function<Object, MediaId>) fieldValue -> ((FieldValueImage) fieldValue).value.mediaIdImage);
        MEDIA_ID_EXTRACTOR_MAP.put(EnumDefnCompType.camera, (Function<Object, MediaId>) fieldValue -> ((FieldValueCamera) fieldValue).value.mediaIdImage);
        MEDIA_ID_EXTRACTOR_MAP.put(EnumDefnCompType.audio, (Function<Object, MediaId>) fieldValue -> ((FieldValueAudio) fieldValue).mediaIdAudio);
        MEDIA_ID_EXTRACTOR_MAP.put(EnumDefnCompType.voice, (Function<Object, MediaId>) fieldValue -> ((FieldValueVoice) fieldValue).mediaIdAudio);
        MEDIA_ID_EXTRACTOR_MAP.put(EnumDefnCompType.video, (Function<Object, MediaId>) fieldValue -> ((FieldValueVideo) fieldValue).mediaIdVideo);
        MEDIA_ID_EXTRACTOR_MAP.put(EnumDefnCompType.document, (Function<Object, MediaId>) fieldValue -> ((FieldValueDocument) fieldValue).value.mediaIdDocument);
    }

    public static final FieldValueMediaTypeCompleter INSTANCE = new FieldValueMediaTypeCompleter();

    @Override
    public void reallyComplete(IFormValueResolverCtx ctx, DefnField defnField, Object fieldValue) {

        // Chosen by the definition's declared type, so a value whose class does not match that
        // type throws ClassCastException inside the extractor.
        final Function<Object, MediaId> mediaIdExtractorFn = MEDIA_ID_EXTRACTOR_MAP.get(defnField.type);

        if (mediaIdExtractorFn != null) {
            final MediaId mediaId = mediaIdExtractorFn.apply(fieldValue);
            // Duplicate ids across fields collapse in the context's set, so each file is queued
            // once per context.
            ctx.addIntoEnsureMediaIdSet(mediaId);
        }
    }

    private FieldValueMediaTypeCompleter() {
    }
}
