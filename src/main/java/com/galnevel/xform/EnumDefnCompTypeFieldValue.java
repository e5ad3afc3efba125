/*
 * Defines a fixed table that ties each component kind to three things: a category, the DefnComp
 * subclass that describes the kind, and the class that holds the kind's captured value. Each
 * constant passes these three to the constructor, which stores them in final fields that the three
 * getters read back, and nothing in the type changes them afterwards. The table is not one-to-one
 * in either direction. Many kinds share DefnFieldPickEnum or DefnFieldEditable as their definition
 * class, many share an output class, and some have a null output class. A lookup from a definition
 * or output class back to a constant can therefore match several constants.
 */
package com.galnevel.xform;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types.*;
import com.galnevel.api.meta.base.dto.DefnComp;
import com.galnevel.api.meta.base.dto.DefnFieldAudio;
import com.galnevel.api.meta.base.dto.DefnFieldAvtar;
import com.galnevel.api.meta.base.dto.DefnFieldButton;
import com.galnevel.api.meta.base.dto.DefnFieldCamera;
import com.galnevel.api.meta.base.dto.DefnFieldCarousel;
import com.galnevel.api.meta.base.dto.DefnFieldChipSet;
import com.galnevel.api.meta.base.dto.DefnFieldChipSetDate;
import com.galnevel.api.meta.base.dto.DefnFieldChipSetDateTime;
import com.galnevel.api.meta.base.dto.DefnFieldChipSetDay;
import com.galnevel.api.meta.base.dto.DefnFieldChipSetDeviceSize;
import com.galnevel.api.meta.base.dto.DefnFieldChipSetTime;
import com.galnevel.api.meta.base.dto.DefnFieldCounter;
import com.galnevel.api.meta.base.dto.DefnFieldCurrency;
import com.galnevel.api.meta.base.dto.DefnFieldDate;
import com.galnevel.api.meta.base.dto.DefnFieldDateRange;
import com.galnevel.api.meta.base.dto.DefnFieldDateTime;
import com.galnevel.api.meta.base.dto.DefnFieldDateTimeRange;
import com.galnevel.api.meta.base.dto.DefnFieldDecimal;
import com.galnevel.api.meta.base.dto.DefnFieldDivider;
import com.galnevel.api.meta.base.dto.DefnFieldDocument;
import com.galnevel.api.meta.base.dto.DefnFieldDuration;
import com.galnevel.api.meta.base.dto.DefnFieldDynamic;
import com.galnevel.api.meta.base.dto.DefnFieldEditable;
import com.galnevel.api.meta.base.dto.DefnFieldEmail;
import com.galnevel.api.meta.base.dto.DefnFieldError;
import com.galnevel.api.meta.base.dto.DefnFieldFormList;
import com.galnevel.api.meta.base.dto.DefnFieldHandle;
import com.galnevel.api.meta.base.dto.DefnFieldHtml;
import com.galnevel.api.meta.base.dto.DefnFieldHyperlink;
import com.galnevel.api.meta.base.dto.DefnFieldHyperlinkRow;
import com.galnevel.api.meta.base.dto.DefnFieldIcon;
import com.galnevel.api.meta.base.dto.DefnFieldIdentifier;
import com.galnevel.api.meta.base.dto.DefnFieldImage;
import com.galnevel.api.meta.base.dto.DefnFieldInfo;
import com.galnevel.api.meta.base.dto.DefnFieldLabel;
import com.galnevel.api.meta.base.dto.DefnFieldLanguage;
import com.galnevel.api.meta.base.dto.DefnFieldLineStroke;
import com.galnevel.api.meta.base.dto.DefnFieldListLine;
import com.galnevel.api.meta.base.dto.DefnFieldLocation;
import com.galnevel.api.meta.base.dto.DefnFieldLogCounter;
import com.galnevel.api.meta.base.dto.DefnFieldLogDecimal;
import com.galnevel.api.meta.base.dto.DefnFieldLogNumber;
import com.galnevel.api.meta.base.dto.DefnFieldMessageType;
import com.galnevel.api.meta.base.dto.DefnFieldMobileNumber;
import com.galnevel.api.meta.base.dto.DefnFieldMonth;
import com.galnevel.api.meta.base.dto.DefnFieldNumber;
import com.galnevel.api.meta.base.dto.DefnFieldOtp;
import com.galnevel.api.meta.base.dto.DefnFieldParagraph;
import com.galnevel.api.meta.base.dto.DefnFieldPassword;
import com.galnevel.api.meta.base.dto.DefnFieldPickEnum;
import com.galnevel.api.meta.base.dto.DefnFieldPickGridRow;
import com.galnevel.api.meta.base.dto.DefnFieldPickOption;
import com.galnevel.api.meta.base.dto.DefnFieldPickReportRow;
import com.galnevel.api.meta.base.dto.DefnFieldPickText;
import com.galnevel.api.meta.base.dto.DefnFieldPickTree;
import com.galnevel.api.meta.base.dto.DefnFieldPickUser;
import com.galnevel.api.meta.base.dto.DefnFieldPinShape;
import com.galnevel.api.meta.base.dto.DefnFieldPropertyMap;
import com.galnevel.api.meta.base.dto.DefnFieldQuarter;
import com.galnevel.api.meta.base.dto.DefnFieldRating;
import com.galnevel.api.meta.base.dto.DefnFieldRef;
import com.galnevel.api.meta.base.dto.DefnFieldRefReport;
import com.galnevel.api.meta.base.dto.DefnFieldRefUser;
import com.galnevel.api.meta.base.dto.DefnFieldScanCode;
import com.galnevel.api.meta.base.dto.DefnFieldSetOfText;
import com.galnevel.api.meta.base.dto.DefnFieldSetOfUser;
import com.galnevel.api.meta.base.dto.DefnFieldShowCode;
import com.galnevel.api.meta.base.dto.DefnFieldSignature;
import com.galnevel.api.meta.base.dto.DefnFieldSlider;
import com.galnevel.api.meta.base.dto.DefnFieldSwitch;
import com.galnevel.api.meta.base.dto.DefnFieldSymbol;
import com.galnevel.api.meta.base.dto.DefnFieldText;
import com.galnevel.api.meta.base.dto.DefnFieldTextSize;
import com.galnevel.api.meta.base.dto.DefnFieldTime;
import com.galnevel.api.meta.base.dto.DefnFieldTimeZone;
import com.galnevel.api.meta.base.dto.DefnFieldUserId;
import com.galnevel.api.meta.base.dto.DefnFieldVideo;
import com.galnevel.api.meta.base.dto.DefnFieldVoice;
import com.galnevel.api.meta.base.dto.DefnGrid;
import com.galnevel.api.meta.base.dto.DefnSection;
import com.galnevel.api.meta.base.dto.DefnStudioBuildActionPermission;
import com.galnevel.api.meta.base.dto.DefnStudioBuildAllModules;
import com.galnevel.api.meta.base.dto.DefnStudioBuildArgBinder;
import com.galnevel.api.meta.base.dto.DefnStudioBuildColor;
import com.galnevel.api.meta.base.dto.DefnStudioBuildDate;
import com.galnevel.api.meta.base.dto.DefnStudioBuildDateTime;
import com.galnevel.api.meta.base.dto.DefnStudioBuildPermissionMatrix;
import com.galnevel.api.meta.base.dto.DefnStudioBuildPropertyMap;
import com.galnevel.api.meta.base.dto.DefnStudioBuildTree;
import com.galnevel.api.meta.base.dto.DefnStudioBuildUserSetting;
import com.galnevel.api.meta.base.dto.DefnStudioCodeEditor;
import com.galnevel.api.meta.base.dto.DefnStudioCompArray;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfCondition;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfDynamicCondition;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfDynamicRule;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfFormula;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfForwardGroupPermission;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfForwardRolePermission;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfFuncArg;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfJarFile;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfLayoutDriveSheet;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfLayoutGrid;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfLayoutSpreadsheet;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfMapping;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfPartition;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfPipelineVariable;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfText;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfUserCondition;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfVisibilityAction;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfVisibilityCondition;
import com.galnevel.api.meta.base.dto.DefnStudioPickActionId;
import com.galnevel.api.meta.base.dto.DefnStudioPickCompId;
import com.galnevel.api.meta.base.dto.DefnStudioPickDeeplinkId;
import com.galnevel.api.meta.base.dto.DefnStudioPickFieldId;
import com.galnevel.api.meta.base.dto.DefnStudioPickFormId;
import com.galnevel.api.meta.base.dto.DefnStudioPickGridId;
import com.galnevel.api.meta.base.dto.DefnStudioPickGroupId;
import com.galnevel.api.meta.base.dto.DefnStudioPickImportPluginApiId;
import com.galnevel.api.meta.base.dto.DefnStudioPickImportPluginId;
import com.galnevel.api.meta.base.dto.DefnStudioPickLayoutFormContentId;
import com.galnevel.api.meta.base.dto.DefnStudioPickLayoutGridId;
import com.galnevel.api.meta.base.dto.DefnStudioPickLayoutSpreadsheetId;
import com.galnevel.api.meta.base.dto.DefnStudioPickPipelineVarId;
import com.galnevel.api.meta.base.dto.DefnStudioPickPluginBundleId;
import com.galnevel.api.meta.base.dto.DefnStudioPickPluginCompId;
import com.galnevel.api.meta.base.dto.DefnStudioPickPluginFieldId;
import com.galnevel.api.meta.base.dto.DefnStudioPickPluginFormId;
import com.galnevel.api.meta.base.dto.DefnStudioPickPluginId;
import com.galnevel.api.meta.base.dto.DefnStudioPickReportId;
import com.galnevel.api.meta.base.dto.DefnStudioPickRoleId;
import com.galnevel.api.meta.base.dto.DefnStudioPickSectionId;
import com.galnevel.api.meta.base.dto.DefnStudioPickSpreadsheetId;
import com.galnevel.api.meta.base.dto.DefnStudioPickVarId;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfActionId;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfAdminDoNotOption;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfDate;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfDocFileExt;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfFieldRefId;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfLayoutFormContentId;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfLayoutGridId;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfModule;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfMonth;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfNumber;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfPluginSecurityAccess;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfReportId;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfRoleId;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfRowAuditTrail;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfSpreadsheetId;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfStoreItemCategory;
import com.galnevel.api.meta.base.dto.DefnStudioSetOfVarId;
import com.galnevel.api.meta.base.dto.DefnStudioVarIdParagraphEditor;
import com.galnevel.api.meta.base.dto.DefnStudioVarIdTextEditor;
import com.galnevel.api.meta.base.dto.DefnTab;
import com.galnevel.api.meta.base.dto.DefnVisibilityActionMap;
import com.galnevel.api.meta.base.dto.DefnWizard;
import com.galnevel.api.meta.base.dto.FieldChipSetDateTime;
import com.galnevel.api.meta.base.dto.FieldChipSetDay;
import com.galnevel.api.meta.base.dto.FieldChipSetDeviceSize;
import com.galnevel.api.meta.base.dto.FieldChipSetDeviceType;
import com.galnevel.api.meta.base.dto.FieldChipSetTime;
import com.galnevel.api.meta.base.dto.FieldSetOfEntUserId;
import com.galnevel.api.meta.base.dto.FieldSetOfLanguageKeys;
import com.galnevel.api.meta.base.dto.FieldSetOfOptionId;
import com.galnevel.api.meta.base.dto.FieldSetOfString;
import com.galnevel.api.meta.base.dto.FieldValueAudio;
import com.galnevel.api.meta.base.dto.FieldValueCamera;
import com.galnevel.api.meta.base.dto.FieldValueColor;
import com.galnevel.api.meta.base.dto.FieldValueDate;
import com.galnevel.api.meta.base.dto.FieldValueDateRange;
import com.galnevel.api.meta.base.dto.FieldValueDecimal;
import com.galnevel.api.meta.base.dto.FieldValueDecimalRange;
import com.galnevel.api.meta.base.dto.FieldValueDocument;
import com.galnevel.api.meta.base.dto.FieldValueDuration;
import com.galnevel.api.meta.base.dto.FieldValueDynamic;
import com.galnevel.api.meta.base.dto.FieldValueEmail;
import com.galnevel.api.meta.base.dto.FieldValueEntUserId;
import com.galnevel.api.meta.base.dto.FieldValueError;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.api.meta.base.dto.FieldValueHandle;
import com.galnevel.api.meta.base.dto.FieldValueImage;
import com.galnevel.api.meta.base.dto.FieldValueLocation;
import com.galnevel.api.meta.base.dto.FieldValueMobile;
import com.galnevel.api.meta.base.dto.FieldValueNumber;
import com.galnevel.api.meta.base.dto.FieldValueOptionId;
import com.galnevel.api.meta.base.dto.FieldValueParagraph;
import com.galnevel.api.meta.base.dto.FieldValuePropertyMap;
import com.galnevel.api.meta.base.dto.FieldValueRowId;
import com.galnevel.api.meta.base.dto.FieldValueScanCode;
import com.galnevel.api.meta.base.dto.FieldValueSignature;
import com.galnevel.api.meta.base.dto.FieldValueSwitch;
import com.galnevel.api.meta.base.dto.FieldValueText;
import com.galnevel.api.meta.base.dto.FieldValueVideo;
import com.galnevel.api.meta.base.dto.FieldValueVoice;
import com.galnevel.api.meta.base.dto.StudioBuildArgBinder;
import com.galnevel.api.meta.base.dto.StudioBuildDate;
import com.galnevel.api.meta.base.dto.StudioBuildTree;
import com.galnevel.api.meta.base.dto.StudioBuildUserSetting;
import com.galnevel.api.meta.base.dto.StudioDtoColor;
import com.galnevel.api.meta.base.dto.StudioDtoMappingFieldMapBase;
import com.galnevel.api.meta.base.dto.StudioDtoMappingGridMap;
import com.galnevel.api.meta.base.dto.StudioDtoPermissionMatrix;
import com.galnevel.api.meta.base.dto.StudioMapOfActionPermission;
import com.galnevel.api.meta.base.dto.StudioMapOfCondition;
import com.galnevel.api.meta.base.dto.StudioMapOfFormula;
import com.galnevel.api.meta.base.dto.StudioMapOfForwardRolePermission;
import com.galnevel.api.meta.base.dto.StudioMapOfFuncArg;
import com.galnevel.api.meta.base.dto.StudioMapOfJarFile;
import com.galnevel.api.meta.base.dto.StudioMapOfLayoutDriveSheet;
import com.galnevel.api.meta.base.dto.StudioMapOfLayoutGrid;
import com.galnevel.api.meta.base.dto.StudioMapOfOption;
import com.galnevel.api.meta.base.dto.StudioMapOfPartition;
import com.galnevel.api.meta.base.dto.StudioMapOfText;
import com.galnevel.api.meta.base.dto.StudioMapOfVisibilityCondition;
import com.galnevel.api.meta.base.dto.StudioSetOfAdminDoNotOption;
import com.galnevel.api.meta.base.dto.StudioSetOfDate;
import com.galnevel.api.meta.base.dto.StudioSetOfDocFileExt;
import com.galnevel.api.meta.base.dto.StudioSetOfMetaId;
import com.galnevel.api.meta.base.dto.StudioSetOfMonth;
import com.galnevel.api.meta.base.dto.StudioSetOfNumber;
import com.galnevel.api.meta.base.dto.StudioSetOfPluginSecurityAccess;
import com.galnevel.api.meta.base.dto.StudioSetOfRowAuditTrail;
import com.galnevel.api.meta.base.dto.StudioSetOfStoreItemCategory;
import com.galnevel.api.meta.base.dto.StudioValueCode;
import com.galnevel.api.meta.base.dto.StudioValueVarIdParagraph;
import com.galnevel.api.meta.base.dto.StudioValueVarIdText;

/**
 * <pre>
 * Maps each comp Kind i.e. DefnField* to corresponding output class that stores the field value.
 *
 * category           -> Category the comp belongs to.
 *
 * compClass          -> Subclass of the defn of the comp.
 *
 * outputClass        -> Used to store the field data of the comp.
 *                       null implies there is no value defined for this type of field.
 *
 * </pre>
 **/
public enum EnumDefnCompTypeFieldValue {


	//@formatter:off   				  category                  compClass                        outputClass
	
	// Basic
	bool                    		(EnumDefnCompCategory.basic,                  DefnFieldSwitch.class,            FieldValueSwitch.class),
	/**
	 * This shares FieldValueDate with dateTime in the advanced group, so the output class alone
	 * cannot tell a date kind from a date-time kind. The constant, or its definition class, has to
	 * travel with the value to keep that difference.
	 */
	date                     		(EnumDefnCompCategory.basic,                  DefnFieldDate.class,              FieldValueDate.class),
	/**
	 * FieldValueDecimal is the output for decimal, logDecimal and rating, and each of these has
	 * its own definition class. A stored decimal value therefore identifies its kind only when
	 * paired with getCompClass or the constant itself.
	 */
	decimal                  		(EnumDefnCompCategory.basic,                  DefnFieldDecimal.class,           FieldValueDecimal.class),
	/**
	 * The output is the same as decimal above, with a separate definition class,
	 * DefnFieldLogDecimal. getCategory returns basic for both, so the category does not separate
	 * them either.
	 */
	logDecimal               		(EnumDefnCompCategory.basic,                  DefnFieldLogDecimal.class,        FieldValueDecimal.class),
	/**
	 * FieldValueImage appears only in this entry, so for image the output class does point back to
	 * exactly one constant.
	 */
	image                    		(EnumDefnCompCategory.basic,                  DefnFieldImage.class,             FieldValueImage.class),
	/**
	 * This is one of nineteen kinds whose outputClass is null; per the class comment, such a kind
	 * keeps no field value. Any code that reflects on, casts through or instantiates the result of
	 * getOutputClass must check for null first, or a label field will raise a
	 * NullPointerException.
	 */
	label                    		(EnumDefnCompCategory.basic,                  DefnFieldLabel.class,             null),
	/**
	 * FieldValueNumber is shared by number, logNumber, counter and logCounter. The first two are
	 * in basic and the last two in advanced, so getCategory differs even though the stored value
	 * type is the same.
	 */
	number                   		(EnumDefnCompCategory.basic,                  DefnFieldNumber.class,            FieldValueNumber.class),
	/**
	 * This pairs with number in the same way that logDecimal pairs with decimal: the same output
	 * class but a distinct definition class, here DefnFieldLogNumber.
	 */
	logNumber                		(EnumDefnCompCategory.basic,                  DefnFieldLogNumber.class,         FieldValueNumber.class),
	/**
	 * FieldValueParagraph also backs html, info and showCode in the pro group. A paragraph-typed
	 * value can therefore belong to any of four kinds spread over two categories.
	 */
	paragraph                		(EnumDefnCompCategory.basic,                  DefnFieldParagraph.class,         FieldValueParagraph.class),
	/**
	 * FieldValueText is the output for six kinds: text, icon, pickReportRow, hyperlink, identifier
	 * and password. They fall in six different categories: basic, enums, picker, advanced, pro and
	 * uionly.
	 */
	text                     		(EnumDefnCompCategory.basic,                  DefnFieldText.class,              FieldValueText.class),
	
	// Enums
	// Plugin - DefnEnums
	enumAdminDoNotOptionEnt        	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnAdminDoNotOptionEnt.class),
	/**
	 * In this block every definition class is DefnFieldPickEnum and the output is an EnumDefn
	 * type, not a FieldValue wrapper. outputClass is declared Class<?>, which is what lets both
	 * kinds of output sit in the same column.
	 */
	enumAdminDoNotOptionPlugin     	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnAdminDoNotOptionPlugin.class),
	/**
	 * Each entry in this block differs from its neighbours only in the output column. For the
	 * enum-prefixed kinds, the output class, not the definition class, is what identifies which
	 * set of choices the field offers.
	 */
	enumAudioFormat                	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnAudioFormat.class),
	enumAutomationSource           	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnAutomationSource.class),
	enumCaptureValueKind           	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnCaptureValueKind.class),
	/**
	 * The constant name and the output name follow the same pattern here, enumX to EnumDefnX.
	 * Several entries further down break that pattern, so the output must be read through
	 * getOutputClass, not built from name().
	 */
	enumCodeEditorLanguage         	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnCodeEditorLanguage.class),
	enumConditionOperator          	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnConditionOperator.class),
	enumConjunction                	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnConjunction.class),
	enumDataPartitionPeriod        	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnDataPartitionPeriod.class),
	enumDate                       	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnDate.class),
	enumDay                        	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnDay.class),
	/**
	 * The constant name is plural while its output, EnumDefnDeeplinkConstraint, is singular. The
	 * output class name cannot be derived from the constant name, so read it through
	 * getOutputClass instead.
	 */
	enumDeeplinkConstraints        	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnDeeplinkConstraint.class),
	/**
	 * enumDeployVar maps to EnumDefnDeploy, another entry whose constant name and output name do
	 * not line up.
	 */
	enumDeployVar                  	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnDeploy.class),
	enumDeviceSize                 	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnDeviceSize.class),
	/**
	 * EnumDeviceType is the only output in this block without the EnumDefn prefix. Code that
	 * filters outputs by a name prefix would miss this entry.
	 */
	enumDeviceType                 	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDeviceType.class),
	enumDocFileExt                 	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnDocFileExt.class),
	enumDriveStatus                	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnDriveStatus.class),
	enumDurationUnit               	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnDurationUnit.class),
	enumEntLockBehavior            	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnEntLockBehavior.class),
	enumEntLockReason              	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnEntLockReason.class),
	enumFields                     	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnFields.class),
	enumFuncArgs                   	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnFuncArg.class),
	/**
	 * EnumDefnMapPinShape is also the output of pinShape further down, which uses
	 * DefnFieldPinShape as its definition. A reverse lookup from this output class finds both
	 * constants.
	 */
	enumMapPinShape                	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnMapPinShape.class),
	enumPaymentMethod              	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnPaymentMethod.class),
	enumPaymentPlan                	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnPaymentPlan.class),
	enumPermission                 	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnPermission.class),
	enumPluginApiMethod            	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnPluginApiMethod.class),
	enumPluginResources            	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnPluginResources.class),
	/**
	 * The set form of this choice, studioSetOfPluginSecurityAccess, uses its own definition class
	 * and StudioSetOfPluginSecurityAccess as output, not this enum type.
	 */
	enumPluginSecurityAccess       	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnPluginSecurityAccess.class),
	enumPriority                   	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnPriority.class),
	enumPromptAction               	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnPromptAction.class),
	enumRoles                      	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnRoles.class),
	/**
	 * As with plugin security access, the studio set kind studioSetOfRowAuditTrail pairs with a
	 * separate set type, StudioSetOfRowAuditTrail, and does not reuse EnumDefnRowAuditTrail.
	 */
	enumRowAuditTrail              	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnRowAuditTrail.class),
	enumSetupKind                  	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnSetupKind.class),
	enumUserSettingOptions         	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnUserSettingOptions.class),
	enumUserSettingValue           	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnUserSettingValue.class),
	enumVideoFormat                	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnVideoFormat.class),
	enumVisibilityOperator         	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnVisibilityOperator.class),

	//Common enums between plugin and ent
	enumMonth                      	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnMonth.class),
	/**
	 * enumMonth above and enumQuarter here reuse the output types of the month and quarter pickers
	 * further down, EnumDefnMonth and EnumDefnQuarter. The pickers are told apart only by their
	 * definition classes, DefnFieldMonth and DefnFieldQuarter.
	 */
	enumQuarter                    	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnQuarter.class),



	// Ent - DefnEnums
	enumDeeplinkExpiry             	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnDeeplinkExpiry.class),
	/**
	 * Like the other enum-prefixed entries here, this one is placed in the enums category by its
	 * first argument. Membership depends on that argument, not on the heading comment above the
	 * block.
	 */
	enumForms                      	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnForms.class),
	enumLogOperationKind           	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnLogOperationKind.class),

	/**
	 * A blank line sets this run of entries apart in the source, but category, definition class
	 * and output follow the same pattern as the block before it.
	 */
	enumCodeType                   	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnCodeType.class),
	enumPosition                   	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnPosition.class),
	enumDateOccurrence             	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnDateOccurrence.class),
	/**
	 * enumFrequencyKind maps to EnumDefnRepeatFrequencyKind, so the word in the constant name
	 * differs from the one in the output type name.
	 */
	enumFrequencyKind              	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnRepeatFrequencyKind.class),
	enumRenderingKind              	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnRenderingKind.class),
	enumInsertVariant              	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnInsertVariant.class),
	enumUpdateVariant              	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnUpdateVariant.class),
	enumRemoveVariant              	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnRemoveVariant.class),
	enumEmptyFieldVariant          	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnEmptyFieldVariant.class),
	/**
	 * enumTableLayoutStyle maps to EnumDefnTableStyle, dropping the word Layout from the output
	 * name.
	 */
	enumTableLayoutStyle           	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnTableStyle.class),
	enumUserProperty               	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnUserProperty.class),
	enumRowProperty                	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnRowProperty.class),
	enumStoreItem                  	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnStoreItem.class),
	/**
	 * The capture mode choice is separate from enumCaptureValueKind above. The two have different
	 * outputs, EnumDefnCaptureMode and EnumDefnCaptureValueKind.
	 */
	enumCaptureMode                	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnCaptureMode.class),
	enumLockOperation              	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnLockOperation.class),
	enumRefreshOn                     (EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,          EnumDefnRefreshOn.class),
	/**
	 * The spacing in these entries differs from the rows above, but the argument order stays the
	 * same: category, definition class, output class.
	 */
	enumEditorLayoutRenderingMode 	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,         EnumDefnEditorLayoutRenderingMode.class),
	enumFormContentLayoutType     	(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,         EnumDefnFormContentLayoutType.class),
	
	/**
	 * enumSetOfUserKind maps to EnumDefnKindSetOfUser, with the words reordered in the output type
	 * name.
	 */
	enumSetOfUserKind                   (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindSetOfUser.class),
	enumUserContext                   (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnUserContext.class),
	enumDynamicOperator                	(EnumDefnCompCategory.enums, DefnFieldPickEnum.class, EnumDefnDynamicOperator.class),
	/**
	 * enumTargetType maps to EnumDefnButtonTargetType, whose name adds Button, so searching by the
	 * constant name alone would not find the output type.
	 */
	enumTargetType					(EnumDefnCompCategory.enums,DefnFieldPickEnum.class,EnumDefnButtonTargetType.class),
	enumDriveSheetLayoutFor                (EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,         EnumDefnDriveSheetLayoutFor.class),
	enumDriveSheetFieldLayoutOn                (EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,         EnumDefnDriveSheetFieldLayoutOn.class),

	/**
	 * enumTextStyle offers a choice of text style. The separate textSize picker below uses its own
	 * definition class and EnumDefnTextSize.
	 */
	enumTextStyle                (EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,         EnumDefnTextStyle.class),
	enumContentAlignment        (EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,         EnumDefnContentAlignment.class),
	enumUserProps        (EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,         EnumDefnUserProps.class),
	
	enumGridRenderingMode       (EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,         EnumDefnGridRenderingMode.class),
	/**
	 * Unlike its neighbours, this enums entry uses DefnFieldEditable, not DefnFieldPickEnum, as
	 * its definition class. A search by compClass equal to DefnFieldPickEnum.class will not find
	 * it, while a search for DefnFieldEditable also returns chipSetDeviceType, setOfLanguageKeys,
	 * color, rowId, dateFormat and pickDeployPaymentProviderId.
	 */
	enumPaymentMethodKind       (EnumDefnCompCategory.enums,                  DefnFieldEditable.class,       EnumDefnPaymentMethodKind.class),
	enumSortOrder       (EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,       EnumDefnSortOrder.class),
	enumTextValidationPattern(EnumDefnCompCategory.enums,                  DefnFieldPickEnum.class,   EnumDefnTextValidationPattern.class),
	enumSyncMode(EnumDefnCompCategory.enums,                    DefnFieldPickEnum.class,   EnumDefnSyncMode.class),
	
	/**
	 * enumArgBinderContext and enumArgBinder are separate choices with separate outputs. The
	 * studioBuildArgBinder kind further down stores a StudioBuildArgBinder, not either of these
	 * enum types.
	 */
	enumArgBinderContext(EnumDefnCompCategory.enums,                    DefnFieldPickEnum.class,   EnumDefnArgBinderContext.class),
	enumArgBinder(EnumDefnCompCategory.enums,                    DefnFieldPickEnum.class,   EnumDefnArgBinder.class),
	
	//Enum Subset
	enumKindAction                      (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindAction.class),
	/**
	 * Each Kind entry in this subset block maps to an EnumDefnKind type of matching name.
	 * Enum-prefixed constants follow that naming only in part, as the mismatched entries above
	 * show.
	 */
	enumKindAutomation                  (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindAutomation.class),
	enumKindButton                      (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindButton.class),
	enumKindDeeplink                    (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindDeeplink.class),
	enumKindFormComposite               (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindFormComposite.class),
	enumKindHyperlink                   (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindHyperlink.class),
	enumKindImport                      (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindImport.class),
	
	/**
	 * The rating choice here is an enum pick. The rating field kind in the advanced group stores a
	 * FieldValueDecimal, so the two are unrelated in this table.
	 */
	enumKindRating                      (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindRating.class),
	enumKindReport                      (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindReport.class),
	enumKindScheduledEvent              (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindScheduledEvent.class),
	
	/**
	 * The argument spacing varies across this block, but every entry passes the enums category and
	 * DefnFieldPickEnum as its first two arguments.
	 */
	enumKindAutomationStep					(EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnKindAutomationStep.class),
	enumKindSpreadsheetEvent (EnumDefnCompCategory.enums,DefnFieldPickEnum.class,EnumDefnKindSpreadsheetEvent.class),
	enumKindPluginWebhookEvent(EnumDefnCompCategory.enums,DefnFieldPickEnum.class, EnumDefnKindPluginWebhookEvent.class),
	enumKindWebhookEvent(EnumDefnCompCategory.enums,DefnFieldPickEnum.class, EnumDefnKindWebhookEvent.class),
	enumKindTranslation	(EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,                 EnumDefnKindTranslation.class),
	
	/**
	 * enumTerminateSetting maps to EnumDefnAutomationTerminateKind, whose name shares no word with
	 * the constant name after the enum prefix.
	 */
	enumTerminateSetting(EnumDefnCompCategory.enums ,DefnFieldPickEnum.class,EnumDefnAutomationTerminateKind.class),
	
	
	/**
	 * enumAutomationWebhookKind stays in the enums category even though its neighbours are
	 * separated by blank lines and headings.
	 */
	enumAutomationWebhookKind(EnumDefnCompCategory.enums ,DefnFieldPickEnum.class,EnumDefnAutomationWebhookKind.class),
	//Enum Subset only for LayoutCard
	enumLayoutCardFilterKind (EnumDefnCompCategory.enums ,DefnFieldPickEnum.class,EnumDefnLayoutCardFilterKind.class),
	
	/**
	 * enumLayoutGridKind sits under the LayoutCard heading with enumLayoutCardFilterKind. Both are
	 * plain enums-category entries; the heading has no effect on getCategory.
	 */
	enumLayoutGridKind (EnumDefnCompCategory.enums ,DefnFieldPickEnum.class,EnumDefnLayoutGridKind.class),
	
	/**
	 * Every theme entry here uses DefnFieldPickEnum as its definition class, and each has its own
	 * EnumDefnTheme output apart from the mismatches noted below.
	 */
	enumThemeButtonSize                 (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeButtonSize.class),
	enumThemeButtonVariant              (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeButtonVariant.class),
	enumThemeColor                      (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeColor.class),
	enumThemeColorShade                 (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeColorShade.class),
	enumThemeDirection                  (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeDirection.class),
	/**
	 * enumThemeDividerThickness maps to EnumDefnThemeDividerKind, so the word Thickness is absent
	 * from the output name.
	 */
	enumThemeDividerThickness           (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeDividerKind.class),
	enumThemeFieldMargin                (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeFieldMargin.class),
	enumThemeFieldSize                  (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeFieldSize.class),
	enumThemeFieldVariant               (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeFieldVariant.class),
	enumThemeFormVariant                (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeFormVariant.class),
	enumThemeImageCorner                (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeImageCorner.class),
	enumThemePickVariant                (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemePickVariant.class),
	enumThemePickMultiVariant           (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemePickMultiVariant.class),
	/**
	 * enumPlacement sits among the theme entries but maps to EnumDefnPlacement, without the Theme
	 * word in either name.
	 */
	enumPlacement                      (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnPlacement.class),
	enumThemeSectionVariant             (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeSectionVariant.class),
	/**
	 * EnumDefnThemeStroke is also the output of lineStroke further down, whose definition class is
	 * DefnFieldLineStroke. A reverse lookup from this output class finds two constants.
	 */
	enumThemeStroke                     (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeStroke.class),
	enumThemeTabVariant                 (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,         EnumDefnThemeTabVariant.class),
	
	
	// Visibility actions
	enumVisibilityAction (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,  EnumDefnVisibilityAction.class),
	/**
	 * These two visibility enums give single choices. The studioMapOfVisibilityAction kind further
	 * down stores a DefnVisibilityActionMap instead.
	 */
	enumVisibilityActionOn (EnumDefnCompCategory.enums ,                  DefnFieldPickEnum.class ,  EnumDefnVisibilityActionOn.class),
	
	// Picker Base
	currency                 (EnumDefnCompCategory.enums,                  DefnFieldCurrency.class,          CurrencyKey.class),
	/**
	 * Although icon has category enums, it stores its value as FieldValueText. An enums category
	 * therefore does not imply an EnumDefn output; currency, language and timeZone likewise use
	 * key types.
	 */
	icon                     (EnumDefnCompCategory.enums,                  DefnFieldIcon.class,              FieldValueText.class),
	/**
	 * language stores a LanguageKey. The chipset kind setOfLanguageKeys uses DefnFieldEditable and
	 * FieldSetOfLanguageKeys for many keys instead of one.
	 */
	language                 (EnumDefnCompCategory.enums,                  DefnFieldLanguage.class,          LanguageKey.class),
	/**
	 * timeZone stores a TimeZoneKey. It and language are enums-category kinds whose outputs are
	 * neither FieldValue nor EnumDefn types.
	 */
	timeZone                 (EnumDefnCompCategory.enums,                  DefnFieldTimeZone.class,          TimeZoneKey.class),
	/**
	 * pinShape has its own definition class but shares EnumDefnMapPinShape with enumMapPinShape,
	 * so the two differ only in compClass.
	 */
	pinShape                 (EnumDefnCompCategory.enums,                  DefnFieldPinShape.class,          EnumDefnMapPinShape.class),
	/**
	 * lineStroke uses DefnFieldLineStroke with EnumDefnThemeStroke, the same output as
	 * enumThemeStroke.
	 */
	lineStroke               (EnumDefnCompCategory.enums,                  DefnFieldLineStroke.class,        EnumDefnThemeStroke.class),
	/**
	 * month and quarter pair their own definition classes with the EnumDefnMonth and
	 * EnumDefnQuarter types also returned by enumMonth and enumQuarter.
	 */
	month                    (EnumDefnCompCategory.enums,                  DefnFieldMonth.class,             EnumDefnMonth.class),
	quarter                  (EnumDefnCompCategory.enums,                  DefnFieldQuarter.class,           EnumDefnQuarter.class),
	/**
	 * EnumDefnTextSize is the output of textSize only, and DefnFieldTextSize is its only
	 * definition class.
	 */
	textSize                 (EnumDefnCompCategory.enums,                  DefnFieldTextSize.class,          EnumDefnTextSize.class),
	
	/**
	 * paymentStatus and messageKind carry no enum prefix yet are in the enums category.
	 * paymentStatus uses DefnFieldPickEnum, while messageKind uses its own DefnFieldMessageType
	 * with EnumDefnKindMessage.
	 */
	paymentStatus   				(EnumDefnCompCategory.enums,					DefnFieldPickEnum.class, 		EnumDefnPaymentStatus.class),
	messageKind						(EnumDefnCompCategory.enums,					DefnFieldMessageType.class,			EnumDefnKindMessage.class),
	
	// Chipset
	chipSet                  (EnumDefnCompCategory.chipset,                  DefnFieldChipSet.class,           FieldSetOfString.class),
	/**
	 * chipSetDate and chipSetDateTime both store FieldChipSetDateTime, so only their definition
	 * classes tell the date chip set from the date-time one.
	 */
	chipSetDate              (EnumDefnCompCategory.chipset,                  DefnFieldChipSetDate.class,       FieldChipSetDateTime.class),
	chipSetDateTime          (EnumDefnCompCategory.chipset,                  DefnFieldChipSetDateTime.class,   FieldChipSetDateTime.class),
	/**
	 * chipSetDay, chipSetDeviceSize and chipSetTime each have a dedicated FieldChipSet output type
	 * used only by that entry.
	 */
	chipSetDay               (EnumDefnCompCategory.chipset,                  DefnFieldChipSetDay.class,        FieldChipSetDay.class),
	chipSetDeviceSize        (EnumDefnCompCategory.chipset,                  DefnFieldChipSetDeviceSize.class, FieldChipSetDeviceSize.class),
	/**
	 * chipSetDeviceType has no dedicated definition class and uses DefnFieldEditable. Its kind
	 * cannot be recovered from the definition object's class alone.
	 */
	chipSetDeviceType        (EnumDefnCompCategory.chipset,                  DefnFieldEditable.class,             FieldChipSetDeviceType.class),
	/**
	 * setOfLanguageKeys is in the chipset category despite its name, and it shares
	 * DefnFieldEditable with chipSetDeviceType above.
	 */
	setOfLanguageKeys        (EnumDefnCompCategory.chipset,                  DefnFieldEditable.class,             FieldSetOfLanguageKeys.class),
	/**
	 * chipSetTime is the last chipset entry. chipSet at the top of this block stores
	 * FieldSetOfString, which studioBuildAllModules and studioSetOfModule also use.
	 */
	chipSetTime              (EnumDefnCompCategory.chipset,                  DefnFieldChipSetTime.class,       FieldChipSetTime.class),
	
	// Picker
	pickText                 (EnumDefnCompCategory.picker,                 DefnFieldPickText.class,          FieldValueOptionId.class),
	/**
	 * FieldValueOptionId is shared by pickText, pickTree, pickOption and, in studio, dateFormat. A
	 * stored option id alone does not tell which picker produced it.
	 */
	pickTree                 (EnumDefnCompCategory.picker,                 DefnFieldPickTree.class,          FieldValueOptionId.class),
	/**
	 * FieldValueEntUserId is the output for pickUser, refUser and userId. The first is a picker
	 * and the other two are pro kinds.
	 */
	pickUser                 (EnumDefnCompCategory.picker,                 DefnFieldPickUser.class,          FieldValueEntUserId.class),
	/**
	 * pickGridRow stores FieldValueRowId. This type differs from RowId, the output of rowId and
	 * hyperlinkRow in the pro group.
	 */
	pickGridRow              (EnumDefnCompCategory.picker,                 DefnFieldPickGridRow.class,       FieldValueRowId.class),
	/**
	 * pickReportRow stores FieldValueText, not a row id type, unlike pickGridRow directly above.
	 */
	pickReportRow            (EnumDefnCompCategory.picker,                 DefnFieldPickReportRow.class,     FieldValueText.class),
	/**
	 * pickOption has its own definition class, DefnFieldPickOption, but the same
	 * FieldValueOptionId output as pickText and pickTree.
	 */
	pickOption               (EnumDefnCompCategory.picker,                 DefnFieldPickOption.class,        FieldValueOptionId.class),
	
	/**
	 * setOfUser stores FieldSetOfEntUserId, the set counterpart of the FieldValueEntUserId used by
	 * pickUser.
	 */
	setOfUser                (EnumDefnCompCategory.picker,                 DefnFieldSetOfUser.class,         FieldSetOfEntUserId.class),
	/**
	 * setOfText stores FieldSetOfOptionId, not FieldSetOfString, even though chipSet and the
	 * module sets use the latter.
	 */
	setOfText                (EnumDefnCompCategory.picker,                  DefnFieldSetOfText.class,         FieldSetOfOptionId.class),
	
	// Advanced
	color                    (EnumDefnCompCategory.advanced,               DefnFieldEditable.class,             FieldValueColor.class),
	/**
	 * hyperlink stores FieldValueText. The pro kind hyperlinkRow stores RowId, so the two
	 * hyperlink kinds keep different value types.
	 */
	hyperlink                (EnumDefnCompCategory.advanced,               DefnFieldHyperlink.class,         FieldValueText.class),
	audio                    (EnumDefnCompCategory.advanced,               DefnFieldAudio.class,             FieldValueAudio.class),
	camera                   (EnumDefnCompCategory.advanced,               DefnFieldCamera.class,            FieldValueCamera.class),
	/**
	 * counter and logCounter mirror number and logNumber, with the same FieldValueNumber output
	 * but the advanced category.
	 */
	counter                  (EnumDefnCompCategory.advanced,               DefnFieldCounter.class,           FieldValueNumber.class),
	logCounter               (EnumDefnCompCategory.advanced,               DefnFieldLogCounter.class,        FieldValueNumber.class),
	/**
	 * FieldValueDateRange backs both dateRange and dateTimeRange. Those two are distinguished only
	 * by DefnFieldDateRange versus DefnFieldDateTimeRange.
	 */
	dateRange                (EnumDefnCompCategory.advanced,               DefnFieldDateRange.class,         FieldValueDateRange.class),
	/**
	 * dateTime keeps its value in FieldValueDate, the same type used by the basic date kind.
	 */
	dateTime                 (EnumDefnCompCategory.advanced,               DefnFieldDateTime.class,          FieldValueDate.class),
	dateTimeRange            (EnumDefnCompCategory.advanced,               DefnFieldDateTimeRange.class,     FieldValueDateRange.class),
	duration                 (EnumDefnCompCategory.advanced,               DefnFieldDuration.class,          FieldValueDuration.class),
	email                    (EnumDefnCompCategory.advanced,               DefnFieldEmail.class,             FieldValueEmail.class),
	handle                   (EnumDefnCompCategory.advanced,               DefnFieldHandle.class,            FieldValueHandle.class),
	location                 (EnumDefnCompCategory.advanced,               DefnFieldLocation.class,          FieldValueLocation.class),
	mobileNumber             (EnumDefnCompCategory.advanced,               DefnFieldMobileNumber.class,      FieldValueMobile.class),
	/**
	 * rating stores FieldValueDecimal, so a rating value has the same type as a decimal or
	 * logDecimal value.
	 */
	rating                   (EnumDefnCompCategory.advanced,               DefnFieldRating.class,            FieldValueDecimal.class),
	signature                (EnumDefnCompCategory.advanced,               DefnFieldSignature.class,         FieldValueSignature.class),
	/**
	 * FieldValueDecimalRange is used only by slider.
	 */
	slider                   (EnumDefnCompCategory.advanced,               DefnFieldSlider.class,            FieldValueDecimalRange.class),
	/**
	 * AnyTime is the only output in the advanced category without the FieldValue prefix, so code
	 * that expects every advanced value to be a FieldValue type misses time.
	 */
	time                     (EnumDefnCompCategory.advanced,               DefnFieldTime.class,              AnyTime.class),
	video                    (EnumDefnCompCategory.advanced,               DefnFieldVideo.class,             FieldValueVideo.class),
	voice                    (EnumDefnCompCategory.advanced,               DefnFieldVoice.class,             FieldValueVoice.class),
	
	// Pro
	rowId                     (EnumDefnCompCategory.pro,                    DefnFieldEditable.class,             RowId.class),
	/**
	 * Symbol is imported from the base package, not from dto, and is used only here. rowId above
	 * stores RowId, which hyperlinkRow also uses.
	 */
	symbol                   (EnumDefnCompCategory.pro,                    DefnFieldSymbol.class,            Symbol.class),
	
	/**
	 * button and divider are pro kinds with a null outputClass, so being in the pro category does
	 * not imply that a value is stored.
	 */
	button                   (EnumDefnCompCategory.pro,                    DefnFieldButton.class,            null),
	/**
	 * Like button, divider keeps no value. Callers of getOutputClass get null here.
	 */
	divider                  (EnumDefnCompCategory.pro,                    DefnFieldDivider.class,           null),
	// Pro - Utility
	document                 (EnumDefnCompCategory.pro,                    DefnFieldDocument.class,          FieldValueDocument.class),
	/**
	 * FieldValueError is used only by error.
	 */
	error                    (EnumDefnCompCategory.pro,                    DefnFieldError.class,             FieldValueError.class),
	/**
	 * html stores FieldValueParagraph, as info and showCode do, even though each has its own
	 * definition class.
	 */
	html                     (EnumDefnCompCategory.pro,                    DefnFieldHtml.class,              FieldValueParagraph.class),
	identifier               (EnumDefnCompCategory.pro,                    DefnFieldIdentifier.class,        FieldValueText.class),
	info                     (EnumDefnCompCategory.pro,                    DefnFieldInfo.class,              FieldValueParagraph.class),
	/**
	 * propertyMap stores FieldValuePropertyMap. The studio kind studioBuildPropertyMap uses
	 * StudioMapOfText instead.
	 */
	propertyMap              (EnumDefnCompCategory.pro,                    DefnFieldPropertyMap.class,       FieldValuePropertyMap.class),
	/**
	 * ref and refReport have a null outputClass, while refUser between them stores
	 * FieldValueEntUserId. Within the ref entries, a stored value depends on the kind.
	 */
	ref                      (EnumDefnCompCategory.pro,                    DefnFieldRef.class,               null),
	refUser                  (EnumDefnCompCategory.pro,                    DefnFieldRefUser.class,           FieldValueEntUserId.class),
	/**
	 * refReport keeps no value, in contrast to refUser directly above.
	 */
	refReport                (EnumDefnCompCategory.pro,                    DefnFieldRefReport.class,         null),
	/**
	 * FieldValueScanCode is used only by scanCode. showCode, despite the similar name, stores
	 * FieldValueParagraph.
	 */
	scanCode                 (EnumDefnCompCategory.pro,                    DefnFieldScanCode.class,          FieldValueScanCode.class),
	showCode                 (EnumDefnCompCategory.pro,                    DefnFieldShowCode.class,          FieldValueParagraph.class),
	/**
	 * userId shares FieldValueEntUserId with pickUser and refUser.
	 */
	userId                   (EnumDefnCompCategory.pro,                    DefnFieldUserId.class,            FieldValueEntUserId.class),
	
	
	// - dynamic
	dynamic                  (EnumDefnCompCategory.pro,                    DefnFieldDynamic.class,           FieldValueDynamic.class),
	/**
	 * hyperlinkRow stores RowId, the same output as rowId. The two are told apart by
	 * DefnFieldHyperlinkRow versus DefnFieldEditable.
	 */
	hyperlinkRow             (EnumDefnCompCategory.pro,                    DefnFieldHyperlinkRow.class,      RowId.class),
	
	// Composite
	grid                     (EnumDefnCompCategory.composite,              DefnGrid.class,                   FieldValueGrid.class),
	/**
	 * Among the composite kinds only grid has an output, FieldValueGrid. section, tab and wizard
	 * all return null from getOutputClass.
	 */
	section                  (EnumDefnCompCategory.composite,              DefnSection.class,                null),
	tab                      (EnumDefnCompCategory.composite,              DefnTab.class,                    null),
	wizard                   (EnumDefnCompCategory.composite,              DefnWizard.class,                 null),
	
	
	// Studio
	dateFormat                     (EnumDefnCompCategory.studio,                 DefnFieldEditable.class,             FieldValueOptionId.class),
	
	/**
	 * The two varId editors each have a dedicated definition class and a dedicated output type,
	 * StudioValueVarIdText and StudioValueVarIdParagraph.
	 */
	studioVarIdTextEditor          (EnumDefnCompCategory.studio,                 DefnStudioVarIdTextEditor.class,       StudioValueVarIdText.class),
	studioVarIdParagraphEditor     (EnumDefnCompCategory.studio,                 DefnStudioVarIdParagraphEditor.class,  StudioValueVarIdParagraph.class),
	/**
	 * studioCodeEditor stores StudioValueCode. It is unrelated to showCode, which stores
	 * FieldValueParagraph.
	 */
	studioCodeEditor               (EnumDefnCompCategory.studio,                 DefnStudioCodeEditor.class,            StudioValueCode.class),
	/**
	 * Each single-pick studio entry maps to one MetaId or plugin id type. The set versions further
	 * down map to StudioSetOfMetaId instead.
	 */
	pickActionId                   (EnumDefnCompCategory.studio,                 DefnStudioPickActionId.class,          MetaIdAction.class),
	pickCompId                     (EnumDefnCompCategory.studio,                 DefnStudioPickCompId.class,            MetaIdComp.class),
	/**
	 * The plugin pickers reuse the outputs of their ordinary counterparts. pickPluginCompId stores
	 * MetaIdComp like pickCompId, and the same holds for the field and form pairs below.
	 */
	pickPluginCompId                     (EnumDefnCompCategory.studio,                 DefnStudioPickPluginCompId.class,            MetaIdComp.class),
	pickFieldId                    (EnumDefnCompCategory.studio,                 DefnStudioPickFieldId.class,           MetaIdField.class),
	/**
	 * pickPluginFieldId returns MetaIdField, as pickFieldId does, with only the definition class
	 * telling them apart.
	 */
	pickPluginFieldId                    (EnumDefnCompCategory.studio,                 DefnStudioPickPluginFieldId.class,           MetaIdField.class),
	pickFormId                     (EnumDefnCompCategory.studio,                 DefnStudioPickFormId.class,            MetaIdForm.class),
	/**
	 * pickPluginFormId and pickFormId share MetaIdForm in the same way.
	 */
	pickPluginFormId                     (EnumDefnCompCategory.studio,                 DefnStudioPickPluginFormId.class,            MetaIdForm.class),
	pickGridId                     (EnumDefnCompCategory.studio,                 DefnStudioPickGridId.class,            MetaIdGrid.class),
	pickImportPluginId             (EnumDefnCompCategory.studio,                 DefnStudioPickImportPluginId.class,    MetaIdPlugin.class),
	/**
	 * pickImportPluginApiId stores PluginApiId and pickImportPluginId stores MetaIdPlugin, while
	 * pickPluginId below stores PluginId. The import and plugin pickers therefore keep different
	 * id types.
	 */
	pickImportPluginApiId          (EnumDefnCompCategory.studio,                 DefnStudioPickImportPluginApiId.class, PluginApiId.class),
	pickLayoutFormContentId        (EnumDefnCompCategory.studio,                 DefnStudioPickLayoutFormContentId.class, MetaIdLayoutFormContent.class),
	pickLayoutGridId               (EnumDefnCompCategory.studio,                 DefnStudioPickLayoutGridId.class,      MetaIdLayoutGrid.class),
	/**
	 * pickLayoutSpreadsheetId stores MetaIdLayoutGrid, the same type as pickLayoutGridId.
	 * pickSpreadsheetId stores the separate MetaIdSpreadsheet.
	 */
	pickLayoutSpreadsheetId        (EnumDefnCompCategory.studio,                 DefnStudioPickLayoutSpreadsheetId.class, MetaIdLayoutGrid.class),
	/**
	 * pickPluginBundleId stores PluginBundleId, which no other entry uses.
	 */
	pickPluginBundleId             (EnumDefnCompCategory.studio,                 DefnStudioPickPluginBundleId.class,    PluginBundleId.class),
	pickPluginId                   (EnumDefnCompCategory.studio,                 DefnStudioPickPluginId.class,          PluginId.class),
	pickReportId                   (EnumDefnCompCategory.studio,                 DefnStudioPickReportId.class,          MetaIdReport.class),
	pickRoleId                     (EnumDefnCompCategory.studio,                 DefnStudioPickRoleId.class,            MetaIdRole.class),
	pickSectionId                  (EnumDefnCompCategory.studio,                 DefnStudioPickSectionId.class,         MetaIdSection.class),
	pickSpreadsheetId              (EnumDefnCompCategory.studio,                 DefnStudioPickSpreadsheetId.class,     MetaIdSpreadsheet.class),
	pickVarId                      (EnumDefnCompCategory.studio,                 DefnStudioPickVarId.class,             MetaIdVar.class),
	pickGroupId             (EnumDefnCompCategory.studio,                 DefnStudioPickGroupId.class,             MetaIdGroup.class),
	/**
	 * pickDeeplinkId and pickGroupId each return their own MetaId type, used once in this table.
	 */
	pickDeeplinkId             (EnumDefnCompCategory.studio,                 DefnStudioPickDeeplinkId.class,             MetaIdDeeplink.class),
	/**
	 * pickPipelineVarId stores MetaIdPipelineVar. This differs from pickVarId, which returns
	 * MetaIdVar.
	 */
	pickPipelineVarId (EnumDefnCompCategory.studio,DefnStudioPickPipelineVarId.class,MetaIdPipelineVar.class),
	
	/**
	 * pickDeployPaymentProviderId uses DefnFieldEditable instead of a DefnStudioPick class, so it
	 * is the only studio pick entry whose definition class is shared with non-studio kinds.
	 */
	pickDeployPaymentProviderId             (EnumDefnCompCategory.studio,                 DefnFieldEditable.class,             MetaIdPaymentProvider.class),
	
	/**
	 * studioBuildAllModules and studioSetOfModule both store FieldSetOfString, the same output as
	 * the chipset kind chipSet.
	 */
	studioBuildAllModules          (EnumDefnCompCategory.studio,                 DefnStudioBuildAllModules.class,       FieldSetOfString.class),
	/**
	 * studioBuildArgBinder stores StudioBuildArgBinder, not either of the arg binder enum types
	 * listed in the enums block.
	 */
	studioBuildArgBinder              (EnumDefnCompCategory.studio,                 DefnStudioBuildArgBinder.class,           StudioBuildArgBinder.class),
	/**
	 * studioSetOfDate is listed among the builders but stores StudioSetOfDate, a set type.
	 */
	studioSetOfDate				   (EnumDefnCompCategory.studio,				DefnStudioSetOfDate.class, 				StudioSetOfDate.class),
	// Studio Builders
	studioBuildColor               (EnumDefnCompCategory.studio,                 DefnStudioBuildColor.class,            StudioDtoColor.class),
	studioBuildDate                (EnumDefnCompCategory.studio,                 DefnStudioBuildDate.class,             StudioBuildDate.class),
	/**
	 * studioBuildDateTime stores StudioBuildDate, the same as studioBuildDate, so the two builders
	 * differ only in definition class.
	 */
	studioBuildDateTime            (EnumDefnCompCategory.studio,                 DefnStudioBuildDateTime.class,         StudioBuildDate.class),
	/**
	 * studioBuildPermissionMatrix stores StudioDtoPermissionMatrix, and studioBuildColor above
	 * stores StudioDtoColor. These two builders use StudioDto outputs, while the others use
	 * StudioBuild ones.
	 */
	studioBuildPermissionMatrix    (EnumDefnCompCategory.studio,                 DefnStudioBuildPermissionMatrix.class, StudioDtoPermissionMatrix.class),
	studioBuildTree                (EnumDefnCompCategory.studio,                 DefnStudioBuildTree.class,             StudioBuildTree.class),
	studioBuildUserSetting         (EnumDefnCompCategory.studio,                 DefnStudioBuildUserSetting.class,      StudioBuildUserSetting.class),
	
	// Studio Maps
	
	studioBuildActionPermission    (EnumDefnCompCategory.studio,                 DefnStudioBuildActionPermission.class, StudioMapOfActionPermission.class),
	/**
	 * studioBuildPropertyMap stores StudioMapOfText, while studioMapOfText further down stores
	 * StudioMapOfOption. The output name therefore does not follow from the constant name.
	 */
	studioBuildPropertyMap         (EnumDefnCompCategory.studio,                 DefnStudioBuildPropertyMap.class,      StudioMapOfText.class),
	/**
	 * studioMapOfForwardRolePermission and studioMapOfForwardGroupPermission both store
	 * StudioMapOfForwardRolePermission. Each has its own definition class.
	 */
	studioMapOfForwardRolePermission(EnumDefnCompCategory.studio,                 DefnStudioMapOfForwardRolePermission.class,StudioMapOfForwardRolePermission.class),
	studioMapOfCondition(EnumDefnCompCategory.studio,                 DefnStudioMapOfCondition.class,StudioMapOfCondition.class),
	studioMapOfFormula(EnumDefnCompCategory.studio,                 DefnStudioMapOfFormula.class,StudioMapOfFormula.class),
	studioMapOfFuncArg(EnumDefnCompCategory.studio,                 DefnStudioMapOfFuncArg.class,StudioMapOfFuncArg.class),
	studioMapOfJarFile(EnumDefnCompCategory.studio,                 DefnStudioMapOfJarFile.class,StudioMapOfJarFile.class),
	/**
	 * studioMapOfLayoutSpreadsheet stores StudioMapOfLayoutGrid, the same output as
	 * studioMapOfLayoutGrid on the next entry.
	 */
	studioMapOfLayoutSpreadsheet(EnumDefnCompCategory.studio,                 DefnStudioMapOfLayoutSpreadsheet.class,StudioMapOfLayoutGrid.class),
	studioMapOfLayoutGrid(EnumDefnCompCategory.studio,                 DefnStudioMapOfLayoutGrid.class,StudioMapOfLayoutGrid.class),
	/**
	 * studioMapOfText returns StudioMapOfOption from getOutputClass, not StudioMapOfText.
	 */
	studioMapOfText(EnumDefnCompCategory.studio,                 DefnStudioMapOfText.class,StudioMapOfOption.class),
	studioMapOfVisibilityCondition(EnumDefnCompCategory.studio,                 DefnStudioMapOfVisibilityCondition.class,StudioMapOfVisibilityCondition.class),
	/**
	 * studioMapOfVisibilityAction returns DefnVisibilityActionMap, a Defn type, as its output.
	 * Code that expects every output to be a value or StudioMap type needs to allow for this
	 * entry.
	 */
	studioMapOfVisibilityAction(EnumDefnCompCategory.studio,                 DefnStudioMapOfVisibilityAction.class,DefnVisibilityActionMap.class),
	studioMapOfPartition(EnumDefnCompCategory.studio,                 DefnStudioMapOfPartition.class,StudioMapOfPartition.class),
	/**
	 * This entry reuses the role permission map type for groups, so a
	 * StudioMapOfForwardRolePermission value may come from either forward permission kind.
	 */
	studioMapOfForwardGroupPermission(EnumDefnCompCategory.studio, DefnStudioMapOfForwardGroupPermission.class,StudioMapOfForwardRolePermission.class),
	/**
	 * These four studio maps pass null as output, so getOutputClass returns null for them, as it
	 * does for the valueless field kinds.
	 */
	studioMapOfDynamicRule(EnumDefnCompCategory.studio,                 DefnStudioMapOfDynamicRule.class,null),
	studioMapOfPipelineVariable(EnumDefnCompCategory.studio,                 DefnStudioMapOfPipelineVariable.class,null),
	studioMapOfDynamicCondition(EnumDefnCompCategory.studio,                 DefnStudioMapOfDynamicCondition.class,null),
	studioMapOfUserCondition(EnumDefnCompCategory.studio,                 DefnStudioMapOfUserCondition.class,null),
	/**
	 * The constant says Spreadsheet while both the definition and output types say DriveSheet.
	 */
	studioMapOfLayoutDriveSpreadsheet(EnumDefnCompCategory.studio,                 DefnStudioMapOfLayoutDriveSheet.class,StudioMapOfLayoutDriveSheet.class),
	/**
	 * studioFieldMappingTree and studioGridMappingTree share DefnStudioMapOfMapping as their
	 * definition class. Their outputs differ, StudioDtoMappingFieldMapBase versus
	 * StudioDtoMappingGridMap, so the kind must be chosen by constant, not by definition class.
	 */
	studioFieldMappingTree (EnumDefnCompCategory.studio, DefnStudioMapOfMapping.class, StudioDtoMappingFieldMapBase.class),
	studioGridMappingTree (EnumDefnCompCategory.studio, DefnStudioMapOfMapping.class, StudioDtoMappingGridMap.class),
	
	// Studio Sets
	
	studioSetOfDocFileExt          (EnumDefnCompCategory.picker,                 DefnStudioSetOfDocFileExt.class,        StudioSetOfDocFileExt.class),
	/**
	 * studioSetOfDocFileExt and studioSetOfStoreItemCategory pass the picker category, unlike the
	 * other studio sets. getCategory puts them with pickText and setOfUser, not with studio.
	 */
	studioSetOfStoreItemCategory   (EnumDefnCompCategory.picker,                 DefnStudioSetOfStoreItemCategory.class, StudioSetOfStoreItemCategory.class),
	/**
	 * studioSetOfModule stores FieldSetOfString, not a StudioSetOf type, unlike the sets around
	 * it.
	 */
	studioSetOfModule              (EnumDefnCompCategory.studio,                 DefnStudioSetOfModule.class,           FieldSetOfString.class),
	/**
	 * studioSetOfNumber has a dedicated definition and output, DefnStudioSetOfNumber and
	 * StudioSetOfNumber, used only here.
	 */
	studioSetOfNumber				(EnumDefnCompCategory.studio,				 DefnStudioSetOfNumber.class, StudioSetOfNumber.class),
	studioSetOfAdminDoNotOption	(EnumDefnCompCategory.studio,					DefnStudioSetOfAdminDoNotOption.class,StudioSetOfAdminDoNotOption.class),
	studioSetOfPluginSecurityAccess	(EnumDefnCompCategory.studio,					DefnStudioSetOfPluginSecurityAccess.class,StudioSetOfPluginSecurityAccess.class),
	studioSetOfRowAuditTrail	(EnumDefnCompCategory.studio,					DefnStudioSetOfRowAuditTrail.class,StudioSetOfRowAuditTrail.class),
	studioSetOfMonth			(EnumDefnCompCategory.studio,					DefnStudioSetOfMonth.class,StudioSetOfMonth.class),
	/**
	 * studioSetOfBorder uses DefnFieldPickEnum with EnumDefnShowBorderKind, like an enums entry,
	 * but passes the studio category. Filtering by category enums will not return it.
	 */
	studioSetOfBorder			(EnumDefnCompCategory.studio,					DefnFieldPickEnum.class,   EnumDefnShowBorderKind.class),

	
	/**
	 * studioSetOfCompId reuses DefnStudioPickCompId, the definition class of pickCompId, and has a
	 * null output. It is the only studio set entry that keeps no value.
	 */
	studioSetOfCompId              (EnumDefnCompCategory.studio,                 DefnStudioPickCompId.class,            null),
	studioSetOfActionId            (EnumDefnCompCategory.studio,                 DefnStudioSetOfActionId.class,         StudioSetOfMetaId.class),
	/**
	 * studioSetOfFieldId reuses DefnStudioPickFieldId from pickFieldId. The same definition class
	 * then maps to MetaIdField for the pick and to StudioSetOfMetaId for the set.
	 */
	studioSetOfFieldId             (EnumDefnCompCategory.studio,                 DefnStudioPickFieldId.class,           StudioSetOfMetaId.class),
	
	/**
	 * studioSetOfFieldRefId has its own definition class, DefnStudioSetOfFieldRefId, and no
	 * single-pick counterpart among the studio entries.
	 */
	studioSetOfFieldRefId          (EnumDefnCompCategory.studio,                 DefnStudioSetOfFieldRefId.class,       StudioSetOfMetaId.class),
	/**
	 * studioSetOfFormId and studioSetOfGridId reuse the pick definition classes of pickFormId and
	 * pickGridId. Only the output, StudioSetOfMetaId, differs from the picks.
	 */
	studioSetOfFormId              (EnumDefnCompCategory.studio,                 DefnStudioPickFormId.class,            StudioSetOfMetaId.class),
	studioSetOfGridId              (EnumDefnCompCategory.studio,                 DefnStudioPickGridId.class,            StudioSetOfMetaId.class),
	/**
	 * studioSetOfGroupId reuses DefnStudioPickGroupId in the same way.
	 */
	studioSetOfGroupId			   (EnumDefnCompCategory.studio,                 DefnStudioPickGroupId.class,        StudioSetOfMetaId.class),
	/**
	 * studioSetOfLayoutFormContentId and studioSetOfLayoutGridId have dedicated set definition
	 * classes, unlike the form and grid sets above.
	 */
	studioSetOfLayoutFormContentId (EnumDefnCompCategory.studio,                 DefnStudioSetOfLayoutFormContentId.class, StudioSetOfMetaId.class),
	studioSetOfLayoutGridId        (EnumDefnCompCategory.studio,                 DefnStudioSetOfLayoutGridId.class,     StudioSetOfMetaId.class),
	/**
	 * studioSetOfLayoutSpreadsheetId reuses DefnStudioPickLayoutSpreadsheetId from
	 * pickLayoutSpreadsheetId.
	 */
	studioSetOfLayoutSpreadsheetId (EnumDefnCompCategory.studio,                 DefnStudioPickLayoutSpreadsheetId.class, StudioSetOfMetaId.class),
	studioSetOfReportId            (EnumDefnCompCategory.studio,                 DefnStudioSetOfReportId.class,         StudioSetOfMetaId.class),
	studioSetOfRoleId              (EnumDefnCompCategory.studio,                 DefnStudioSetOfRoleId.class,           StudioSetOfMetaId.class),
	/**
	 * studioSetOfSectionId reuses DefnStudioPickSectionId, while the report, role, spreadsheet and
	 * var sets around it have their own DefnStudioSetOf classes.
	 */
	studioSetOfSectionId           (EnumDefnCompCategory.studio,                 DefnStudioPickSectionId.class,         StudioSetOfMetaId.class),
	studioSetOfSpreadsheetId       (EnumDefnCompCategory.studio,                 DefnStudioSetOfSpreadsheetId.class,    StudioSetOfMetaId.class),
	/**
	 * StudioSetOfMetaId is the output of fourteen set entries, from studioSetOfActionId to
	 * studioSetOfVarId. The stored set type alone does not say what kind of ids it holds.
	 */
	studioSetOfVarId               (EnumDefnCompCategory.studio,                 DefnStudioSetOfVarId.class,            StudioSetOfMetaId.class),
	
	/**
	 * studioCompArray has a null output, like studioSetOfCompId.
	 */
	studioCompArray            	   (EnumDefnCompCategory.studio,                 DefnStudioCompArray.class,           	null),
	
	// UI only
	
	
	otp                      (EnumDefnCompCategory.uionly,                  DefnFieldOtp.class,               null),
	/**
	 * otp, avtar, carousel, formList and listLine all have a null outputClass, so none of these
	 * uionly kinds stores a value.
	 */
	avtar                    (EnumDefnCompCategory.uionly,                  DefnFieldAvtar.class,             null),
	carousel                 (EnumDefnCompCategory.uionly,                  DefnFieldCarousel.class,          null),
	formList                 (EnumDefnCompCategory.uionly,                  DefnFieldFormList.class,          null),
	listLine                 (EnumDefnCompCategory.uionly,                  DefnFieldListLine.class,          null),
	
	/**
	 * password is the one uionly kind with an output, FieldValueText. The uionly category
	 * therefore does not mean that getOutputClass returns null.
	 */
	password                 (EnumDefnCompCategory.uionly,                  DefnFieldPassword.class,          FieldValueText.class),
	/**
	 * The semicolon ends the constant list, and Java requires it because a nested type, fields and
	 * a constructor follow. values() returns the constants in declaration order, so inserting an
	 * entry shifts ordinal() of each later one. valueOf matches the exact name, so renaming avtar
	 * would make valueOf with the old name throw IllegalArgumentException.
	 */
	;
	//@formatter:on   				  
	
	public enum EnumDefnCompCategory {
		/**
		 * The categories are declared in alphabetical order, not in the order the groups appear
		 * above. ordinal() and values() follow this list; for example, basic has ordinal 1
		 * although the basic constants come first in the outer enum.
		 */
		advanced,
		basic,
		chipset,
		composite,
		/**
		 * enums covers the enum-prefixed entries and also the key and picker-base kinds such as
		 * currency, icon and messageKind. studioSetOfBorder uses DefnFieldPickEnum but is placed
		 * in studio.
		 */
		enums,
		picker,
		/**
		 * pro mixes kinds with values, such as symbol and userId, and kinds without, such as
		 * button, divider, ref and refReport.
		 */
		pro,
		studio,
		/**
		 * uionly holds otp, avtar, carousel, formList, listLine and password; every one except
		 * password has a null outputClass.
		 */
		uionly,
	}
	
	/**
	 * This field is unbounded Class<?> because outputs include FieldValue types, EnumDefn types,
	 * key types, Symbol and a Defn map type. It is null for the nineteen kinds that store no
	 * value.
	 */
	private final Class<?> outputClass;
	/**
	 * The field is bound to DefnComp subtypes, so the compiler rejects an entry whose definition
	 * class is not a DefnComp. Every listed constant passes a non-null value here.
	 */
	private final Class<? extends DefnComp> compClass;
	/**
	 * Every constant passes a non-null category, so getCategory never returns null. The category
	 * comes from the constant's first argument and does not always match the heading above its
	 * entry.
	 */
	private final EnumDefnCompCategory category;
	
	/**
	 * Enum constructors are implicitly private and run once per constant when the enum class is
	 * initialised. This one stores its arguments without checks, so a null outputClass is kept as
	 * is, and the final fields fix each constant's triple from then on.
	 */
	EnumDefnCompTypeFieldValue(final EnumDefnCompCategory category, final Class<? extends DefnComp> compClass,
							   final Class<?> outputClass) {
		this.category = category;
		this.compClass = compClass;
		this.outputClass = outputClass;
	}
	
	
	/**
	 * @return the outputClass
	 */
	public Class<?> getOutputClass() {
		// This returns the stored class or null. Code that casts through it or builds an instance
		// from it must check for null to cover label, section, button and the other valueless
		// kinds.
		return outputClass;
	}
	
	/**
	 * @return the category
	 */
	public EnumDefnCompCategory getCategory() {
		// The value is fixed per constant. For example, pickText returns picker, while
		// studioSetOfDocFileExt also returns picker despite its studio name.
		return category;
	}
	
	
	/**
	 * @return the compClass
	 */
	public Class<? extends DefnComp> getCompClass() {
		// Several constants return the same class here. DefnFieldPickEnum is returned by every
		// enum-prefixed constant except enumPaymentMethodKind, and also by paymentStatus and
		// studioSetOfBorder, so matching a definition object's class against this value can find
		// many kinds.
		return compClass;
	}
	
	
}
