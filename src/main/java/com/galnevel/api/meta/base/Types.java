/*
 * Holds the shared vocabulary of the meta API: the id class family, typed string wrappers, and the
 * enums used by the DTOs. SysId's static initializer scans only the classes declared directly in
 * Types. An id class placed anywhere else gets no tag, so SysId.create and nextId reject it. Each
 * concrete SysId subclass here is registered under its tag, which is its simple name with every
 * "Id" removed and lower-cased. The inheritance between these classes decides what SysId.is
 * reports, while equality compares only the id string.
 */
package com.galnevel.api.meta.base;

public class Types {
    // Ids: every id class must be concrete with a no-arg constructor (SysId finds them by reflection).
    public static class AdminId extends SysId {}
    /**
     * Concrete, so it is registered too, under tag "artifact". Because EntId extends it,
     * is(ArtifactId.class) is true for every EntId.
     */
    public static class ArtifactId extends SysId {}
    public static class ChatId extends SysId {}
    public static class DeviceId extends SysId {}
    /**
     * Tag "ent". SysId.create("ent_abc") gives an EntId whose id is the whole string "ent_abc",
     * not just "abc".
     */
    public static class EntId extends ArtifactId {}
    public static class EntUserId extends SysId {}
    public static class GroupId extends SysId {}
    /**
     * Parent of the media id kinds below, and itself registered as "media".
     * SysId.create("media_x") yields a plain MediaId, for which is(MediaIdJar.class) is false.
     */
    public static class MediaId extends SysId {}
    public static class MediaIdAudio extends MediaId {}
    public static class MediaIdAvatar extends MediaId {}
    public static class MediaIdDocument extends MediaId {}
    public static class MediaIdImage extends MediaId {}
    /**
     * Tag "mediajar": "MediaIdJar" loses its "Id" and becomes "MediaJar", which is lower-cased.
     */
    public static class MediaIdJar extends MediaId {}
    public static class MediaIdVideo extends MediaId {}
    /**
     * Common parent of every MetaId* class and also registered under its own tag, "meta";
     * is(MetaId.class) is true for all of them.
     */
    public static class MetaId extends SysId {}
    public static class MetaIdAction extends MetaId {}
    public static class MetaIdAutomation extends MetaId {}
    public static class MetaIdChartXAxis extends MetaId {}
    public static class MetaIdChartYAxis extends MetaId {}
    public static class MetaIdCode extends MetaId {}
    /**
     * Shared parent of MetaIdField and MetaIdComposite, and through MetaIdComposite of MetaIdGrid
     * and MetaIdSection, so is(MetaIdComp.class) covers every component id.
     */
    public static class MetaIdComp extends MetaId {}
    public static class MetaIdComposite extends MetaIdComp {}
    public static class MetaIdCondition extends MetaId {}
    public static class MetaIdDeeplink extends MetaId {}
    public static class MetaIdDriveSheet extends MetaId {}
    public static class MetaIdEvent extends MetaId {}
    /**
     * Tag "metafield". SysId.create also returns this class for any id that starts with "$" but
     * not "$Form", e.g. "$RowId".
     */
    public static class MetaIdField extends MetaIdComp {}
    /**
     * Tag "metafielddynamiccondition". create looks up the text before the first "_", so it never
     * confuses this tag with "metafield".
     */
    public static class MetaIdFieldDynamicCondition extends MetaId {}
    public static class MetaIdFieldDynamicRule extends MetaId {}
    public static class MetaIdFooter extends MetaId {}
    /**
     * Besides tag "metaform", SysId.create gives this class for every id starting with "$Form",
     * such as the EnumDefnForms names.
     */
    public static class MetaIdForm extends MetaId {}
    public static class MetaIdFormula extends MetaId {}
    public static class MetaIdFuncArg extends MetaId {}
    /**
     * Extends MetaIdComposite, which extends MetaIdComp, so a grid id answers true to is() for all
     * three classes.
     */
    public static class MetaIdGrid extends MetaIdComposite {}
    public static class MetaIdGroup extends MetaId {}
    public static class MetaIdHeader extends MetaId {}
    public static class MetaIdHyperlink extends MetaId {}
    public static class MetaIdLayoutDriveSheet extends MetaId {}
    public static class MetaIdLayoutFormContent extends MetaId {}
    public static class MetaIdLayoutGrid extends MetaId {}
    public static class MetaIdMapping extends MetaId {}
    public static class MetaIdModule extends MetaId {}
    public static class MetaIdPartition extends MetaId {}
    public static class MetaIdPaymentProvider extends MetaId {}
    public static class MetaIdPipelineVar extends MetaId {}
    public static class MetaIdPlugin extends MetaId {}
    public static class MetaIdReport extends MetaId {}
    public static class MetaIdRole extends MetaId {}
    public static class MetaIdSection extends MetaIdComposite {}
    public static class MetaIdSpreadsheet extends MetaId {}
    public static class MetaIdStep extends MetaId {}
    public static class MetaIdSwimlane extends MetaId {}
    public static class MetaIdUserCondition extends MetaId {}
    public static class MetaIdVar extends MetaId {}
    public static class MetaIdVisibilityAction extends MetaId {}
    public static class MetaIdVisibilityCondition extends MetaId {}
    public static class MetaIdVisibilityRule extends MetaId {}
    /**
     * Tag "pluginapi"; only "Id" is removed, so "Api" stays and is lower-cased.
     */
    public static class PluginApiId extends SysId {}
    public static class PluginBundleId extends SysId {}
    public static class PluginId extends SysId {}
    public static class RequestId extends SysId {}
    /**
     * Tag "row". create splits at the first "_", so "row_a_b" still gives a RowId with id
     * "row_a_b"; a tag must therefore hold no "_". RowIds key GridRowList, and equals and hashCode
     * use only that string.
     */
    public static class RowId extends SysId {}
    public static class SchedulerTaskId extends SysId {}
    public static class SheetId extends SysId {}
    public static class TabId extends SysId {}
    public static class UserId extends SysId {}

    // String wrappers
    public static class CurrencyKey extends AnyKey {}
    public static class LanguageKey extends AnyKey {}
    public static class TimeZoneKey extends AnyKey {}
    /**
     * AnyValue.equals requires the exact same class, so an AnyTime and a GeoPoint holding the same
     * text are not equal, though their hashCodes match.
     */
    public static class AnyTime extends AnyValue {}
    public static class GeoPoint extends AnyValue {}
    public static class SearchPath extends AnyValue {}
    /**
     * Extends AnyValue, not Symbol, so a SymbolGrid never equals a Symbol with the same text,
     * because the classes differ.
     */
    public static class SymbolGrid extends AnyValue {}
    public static class SymbolColumn extends AnyValue {}
    public static class ColumnPath extends AnyValue {}

    /** Every constant name of xform.EnumDefnCompTypeFieldValue, in the same order (matched by name). */
    public static enum EnumDefnCompType {
        bool, date, decimal, logDecimal, image, label, number, logNumber, paragraph, text, enumAdminDoNotOptionEnt,
        enumAdminDoNotOptionPlugin, enumAudioFormat, enumAutomationSource, enumCaptureValueKind,
        enumCodeEditorLanguage, enumConditionOperator, enumConjunction, enumDataPartitionPeriod, enumDate, enumDay,
        enumDeeplinkConstraints, enumDeployVar, enumDeviceSize, enumDeviceType, enumDocFileExt, enumDriveStatus,
        enumDurationUnit, enumEntLockBehavior, enumEntLockReason, enumFields, enumFuncArgs, enumMapPinShape,
        enumPaymentMethod, enumPaymentPlan, enumPermission, enumPluginApiMethod, enumPluginResources,
        enumPluginSecurityAccess, enumPriority, enumPromptAction, enumRoles, enumRowAuditTrail, enumSetupKind,
        enumUserSettingOptions, enumUserSettingValue, enumVideoFormat, enumVisibilityOperator, enumMonth, enumQuarter,
        enumDeeplinkExpiry, enumForms, enumLogOperationKind, enumCodeType, enumPosition, enumDateOccurrence,
        enumFrequencyKind, enumRenderingKind, enumInsertVariant, enumUpdateVariant, enumRemoveVariant,
        enumEmptyFieldVariant, enumTableLayoutStyle, enumUserProperty, enumRowProperty, enumStoreItem, enumCaptureMode,
        enumLockOperation, enumRefreshOn, enumEditorLayoutRenderingMode, enumFormContentLayoutType, enumSetOfUserKind,
        enumUserContext, enumDynamicOperator, enumTargetType, enumDriveSheetLayoutFor, enumDriveSheetFieldLayoutOn,
        enumTextStyle, enumContentAlignment, enumUserProps, enumGridRenderingMode, enumPaymentMethodKind,
        enumSortOrder, enumTextValidationPattern, enumSyncMode, enumArgBinderContext, enumArgBinder, enumKindAction,
        enumKindAutomation, enumKindButton, enumKindDeeplink, enumKindFormComposite, enumKindHyperlink, enumKindImport,
        enumKindRating, enumKindReport, enumKindScheduledEvent, enumKindAutomationStep, enumKindSpreadsheetEvent,
        enumKindPluginWebhookEvent, enumKindWebhookEvent, enumKindTranslation, enumTerminateSetting,
        enumAutomationWebhookKind, enumLayoutCardFilterKind, enumLayoutGridKind, enumThemeButtonSize,
        enumThemeButtonVariant, enumThemeColor, enumThemeColorShade, enumThemeDirection, enumThemeDividerThickness,
        enumThemeFieldMargin, enumThemeFieldSize, enumThemeFieldVariant, enumThemeFormVariant, enumThemeImageCorner,
        enumThemePickVariant, enumThemePickMultiVariant, enumPlacement, enumThemeSectionVariant, enumThemeStroke,
        enumThemeTabVariant, enumVisibilityAction, enumVisibilityActionOn, currency, icon, language, timeZone,
        pinShape, lineStroke, month, quarter, textSize, paymentStatus, messageKind, chipSet, chipSetDate,
        chipSetDateTime, chipSetDay, chipSetDeviceSize, chipSetDeviceType, setOfLanguageKeys, chipSetTime, pickText,
        pickTree, pickUser, pickGridRow, pickReportRow, pickOption, setOfUser, setOfText, color, hyperlink, audio,
        camera, counter, logCounter, dateRange, dateTime, dateTimeRange, duration, email, handle, location,
        mobileNumber, rating, signature, slider, time, video, voice, rowId, symbol, button, divider, document, error,
        html, identifier, info, propertyMap, ref, refUser, refReport, scanCode, showCode, userId, dynamic,
        hyperlinkRow, grid, section, tab, wizard, dateFormat, studioVarIdTextEditor, studioVarIdParagraphEditor,
        studioCodeEditor, pickActionId, pickCompId, pickPluginCompId, pickFieldId, pickPluginFieldId, pickFormId,
        pickPluginFormId, pickGridId, pickImportPluginId, pickImportPluginApiId, pickLayoutFormContentId,
        pickLayoutGridId, pickLayoutSpreadsheetId, pickPluginBundleId, pickPluginId, pickReportId, pickRoleId,
        pickSectionId, pickSpreadsheetId, pickVarId, pickGroupId, pickDeeplinkId, pickPipelineVarId,
        pickDeployPaymentProviderId, studioBuildAllModules, studioBuildArgBinder, studioSetOfDate, studioBuildColor,
        studioBuildDate, studioBuildDateTime, studioBuildPermissionMatrix, studioBuildTree, studioBuildUserSetting,
        studioBuildActionPermission, studioBuildPropertyMap, studioMapOfForwardRolePermission, studioMapOfCondition,
        studioMapOfFormula, studioMapOfFuncArg, studioMapOfJarFile, studioMapOfLayoutSpreadsheet,
        studioMapOfLayoutGrid, studioMapOfText, studioMapOfVisibilityCondition, studioMapOfVisibilityAction,
        studioMapOfPartition, studioMapOfForwardGroupPermission, studioMapOfDynamicRule, studioMapOfPipelineVariable,
        studioMapOfDynamicCondition, studioMapOfUserCondition, studioMapOfLayoutDriveSpreadsheet,
        studioFieldMappingTree, studioGridMappingTree, studioSetOfDocFileExt, studioSetOfStoreItemCategory,
        studioSetOfModule, studioSetOfNumber, studioSetOfAdminDoNotOption, studioSetOfPluginSecurityAccess,
        studioSetOfRowAuditTrail, studioSetOfMonth, studioSetOfBorder, studioSetOfCompId, studioSetOfActionId,
        studioSetOfFieldId, studioSetOfFieldRefId, studioSetOfFormId, studioSetOfGridId, studioSetOfGroupId,
        studioSetOfLayoutFormContentId, studioSetOfLayoutGridId, studioSetOfLayoutSpreadsheetId, studioSetOfReportId,
        studioSetOfRoleId, studioSetOfSectionId, studioSetOfSpreadsheetId, studioSetOfVarId, studioCompArray, otp,
        avtar, carousel, formList, listLine, password
    }

    public static enum EnumDefnAdminDoNotOptionEnt {}
    public static enum EnumDefnAdminDoNotOptionPlugin {}
    public static enum EnumDefnAdminPermissionType {}
    /** Each constant must be bound in GsonPlus.JsonAdapterStudioBuildArgBinder (GsonEnumMap.build asserts it). */
    public static enum EnumDefnArgBinder { context, derived, field, argument, input, output, spreadsheet, variable, sep, constant }
    public static enum EnumDefnArgBinderContext {}
    public static enum EnumDefnAudioFormat {}
    public static enum EnumDefnAutomationSource {}
    public static enum EnumDefnAutomationTerminateKind {}
    public static enum EnumDefnAutomationWebhookKind {}
    public static enum EnumDefnButtonTargetType {}
    public static enum EnumDefnCaptureMode {}
    public static enum EnumDefnCaptureValueKind {}
    public static enum EnumDefnCodeEditorLanguage {}
    public static enum EnumDefnCodeType {}
    /**
     * The six comparison operators come first and hasValue and hasNoValue last, which is the order
     * values() returns and EnumSet iterates.
     */
    public static enum EnumDefnConditionOperator { equalTo, notEqualTo, lessThan, lessThanOrEqualTo, greaterThan, greaterThanOrEqualTo, hasValue, hasNoValue }
    public static enum EnumDefnConjunction {}
    public static enum EnumDefnContentAlignment { start, center, end }
    /**
     * Constants run from the shortest period to the longest, so natural enum order (compareTo,
     * EnumSet, TreeMap keys) follows the period length.
     */
    public static enum EnumDefnDataPartitionPeriod { hourly, daily, weekly, monthly, quarterly }
    public static enum EnumDefnDate {}
    public static enum EnumDefnDateOccurrence {}
    public static enum EnumDefnDay {}
    public static enum EnumDefnDeeplinkConstraint {}
    public static enum EnumDefnDeeplinkExpiry {}
    public static enum EnumDefnDeploy {}
    public static enum EnumDefnDeviceSize {}
    public static enum EnumDefnDocFileExt {}
    public static enum EnumDefnDriveSheetFieldLayoutOn { header, column }
    public static enum EnumDefnDriveSheetLayoutFor {}
    public static enum EnumDefnDriveStatus {}
    /**
     * Also listed from seconds to years, so sorting by ordinal puts the smallest unit first.
     */
    public static enum EnumDefnDurationUnit { seconds, minutes, hours, days, weeks, months, quarters, years }
    public static enum EnumDefnDynamicOperator {}
    public static enum EnumDefnEditorLayoutRenderingMode {}
    public static enum EnumDefnEmptyFieldVariant {}
    public static enum EnumDefnEntLockBehavior {}
    public static enum EnumDefnEntLockReason {}
    /**
     * Java allows "$" in identifiers. Each name starts with "$" and not "$Form", so
     * SysId.create(name()) builds a MetaIdField, e.g. "$RowId".
     */
    public static enum EnumDefnFields { $RowId, $RowOrder, $CreatedOn, $CreatedBy, $UpdatedOn, $UpdatedBy, $ParentRowId }
    public static enum EnumDefnFormContentLayoutType {}
    /**
     * Every name starts with "$Form", so SysId.create(name()) builds a MetaIdForm; a new constant
     * without that prefix would become a MetaIdField instead.
     */
    public static enum EnumDefnForms { $FormPluginConfig, $FormMapOfOptions, $FormPickTree, $FormSetOfUser }
    public static enum EnumDefnFuncArg {}
    public static enum EnumDefnGridRenderingMode {}
    public static enum EnumDefnInsertVariant {}
    public static enum EnumDefnKindAction {}
    public static enum EnumDefnKindAutomation {}
    public static enum EnumDefnKindAutomationStep {}
    public static enum EnumDefnKindButton {}
    public static enum EnumDefnKindDeeplink {}
    public static enum EnumDefnKindFormComposite {}
    public static enum EnumDefnKindHyperlink {}
    public static enum EnumDefnKindImport {}
    public static enum EnumDefnKindMessage {}
    public static enum EnumDefnKindPluginWebhookEvent {}
    public static enum EnumDefnKindRating {}
    public static enum EnumDefnKindReport {}
    public static enum EnumDefnKindScheduledEvent {}
    public static enum EnumDefnKindSetOfUser {}
    public static enum EnumDefnKindSpreadsheetEvent {}
    public static enum EnumDefnKindTranslation {}
    public static enum EnumDefnKindWebhookEvent {}
    public static enum EnumDefnLayoutCardFilterKind {}
    public static enum EnumDefnLayoutGridKind {}
    public static enum EnumDefnLockOperation {}
    public static enum EnumDefnLogOperationKind {}
    public static enum EnumDefnMapPinShape {}
    /**
     * Names are capitalised, and Enum.valueOf is case-sensitive, so valueOf("january") throws
     * IllegalArgumentException while valueOf("January") works.
     */
    public static enum EnumDefnMonth { January, February, March, April, May, June, July, August, September, October, November, December }
    public static enum EnumDefnPaymentMethod {}
    public static enum EnumDefnPaymentMethodKind {}
    public static enum EnumDefnPaymentPlan {}
    public static enum EnumDefnPaymentStatus {}
    /**
     * DefnDtoPermissionMatrix uses these both as its default and as the per-role values in its
     * map.
     */
    public static enum EnumDefnPermission { read, write, writeOnce, writeOnInsert, hide, invisible }
    public static enum EnumDefnPlacement {}
    public static enum EnumDefnPluginApiMethod { get, post, put, patch, delete, webhook }
    public static enum EnumDefnPluginResources { jar, dev, rpc }
    public static enum EnumDefnPluginSecurityAccess {}
    public static enum EnumDefnPosition {}
    public static enum EnumDefnPriority { high, medium }
    public static enum EnumDefnPromptAction {}
    /**
     * The underscore is part of each name, so name() gives "Quarter_1" and valueOf needs that
     * exact text.
     */
    public static enum EnumDefnQuarter { Quarter_1, Quarter_2, Quarter_3, Quarter_4 }
    public static enum EnumDefnRefreshOn {}
    public static enum EnumDefnRemoveVariant {}
    public static enum EnumDefnRenderingKind {}
    public static enum EnumDefnRepeatFrequencyKind {}
    public static enum EnumDefnRoles {}
    public static enum EnumDefnRowAuditTrail {}
    public static enum EnumDefnRowProperty {}
    public static enum EnumDefnScanCodeType {}
    public static enum EnumDefnSetupKind {}
    public static enum EnumDefnShowBorderKind { top, bottom, left, right }
    public static enum EnumDefnSortOrder {}
    public static enum EnumDefnStoreItem {}
    public static enum EnumDefnSyncMode { biDirectional }
    public static enum EnumDefnTableStyle {}
    public static enum EnumDefnTextSize {}
    public static enum EnumDefnTextStyle { bold, italic, underlined, strikeout }
    public static enum EnumDefnTextValidationPattern {}
    public static enum EnumDefnThemeButtonSize {}
    public static enum EnumDefnThemeButtonVariant {}
    /**
     * DefnDtoColor pairs one of these with a shade, and both of its fields may be null.
     */
    public static enum EnumDefnThemeColor { red, pink, purple, deepPurple, indigo, blue, lightBlue, cyan, teal, green, lightGreen, lime, yellow, amber, orange, deepOrange, brown, grey, blueGrey }
    /**
     * A Java identifier cannot begin with a digit, hence the "s" prefix; ordinal runs from 0 for
     * s50 to 9 for s900.
     */
    public static enum EnumDefnThemeColorShade { s50, s100, s200, s300, s400, s500, s600, s700, s800, s900 }
    public static enum EnumDefnThemeDirection {}
    public static enum EnumDefnThemeDividerKind {}
    public static enum EnumDefnThemeFieldMargin {}
    public static enum EnumDefnThemeFieldSize {}
    public static enum EnumDefnThemeFieldVariant {}
    public static enum EnumDefnThemeFormVariant {}
    public static enum EnumDefnThemeImageCorner {}
    public static enum EnumDefnThemePickMultiVariant {}
    public static enum EnumDefnThemePickVariant {}
    public static enum EnumDefnThemeSectionVariant {}
    public static enum EnumDefnThemeStroke {}
    public static enum EnumDefnThemeTabVariant {}
    public static enum EnumDefnUpdateVariant {}
    public static enum EnumDefnUserContext {}
    public static enum EnumDefnUserProperty {}
    public static enum EnumDefnUserProps {}
    public static enum EnumDefnUserSettingOptions {}
    public static enum EnumDefnUserSettingValue {}
    public static enum EnumDefnVideoFormat {}
    public static enum EnumDefnVisibilityAction {}
    public static enum EnumDefnVisibilityActionOn {}
    public static enum EnumDefnVisibilityOperator {}
    public static enum EnumDeviceType { agent }
    public static enum EnumPaymentProviderKind {}
    /**
     * Java prefers a variable over a type for a simple name. Inside this enum's body, String,
     * Long, Double, Boolean, GeoPoint and SysId in an expression (e.g. String.valueOf) therefore
     * resolve to these constants, so qualify the classes there as java.lang.String or
     * Types.GeoPoint.
     */
    public static enum EnumSchemaColumnType { Boolean, Date, DateArray, Double, GeoHash, GeoPoint, Long, String, StringArray, SysId, SysIdArray }
    public static enum EnumStoreLabel {}
    public static enum EnumStudioVarKind {}

    public static enum ServiceName { rpc, user, otp, session, main, agent, entMain, doc, cli }
}
