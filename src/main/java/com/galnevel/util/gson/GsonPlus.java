/*
 * Builds two shared Gson instances, one compact and one pretty-printed, from a single builder
 * setup, and wraps them in static helpers. The helpers parse JSON strings or trees into types, and
 * render objects as trees, compact strings or pretty strings. Every writing helper first runs
 * checkCanSerialize, and every read goes through the compact instance. The nested adapters turn
 * wrapper types such as keys, values, email ids and symbols into plain JSON strings. They also
 * pick a concrete class for StudioBuildArgBinder values and DefnComp from a kind or type property,
 * and hand DtoGuaranteedRequest to an enum-keyed base adapter.
 */
package com.galnevel.util.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.galnevel.api.ent.base.dto.DtoGuaranteedRequest;
import com.galnevel.api.ent.base.dto.DtoGuaranteedRequestPluginApi;
import com.galnevel.api.meta.base.AnyEmailId;
import com.galnevel.api.meta.base.AnyKey;
import com.galnevel.api.meta.base.AnyName;
import com.galnevel.api.meta.base.AnyValue;
import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnComp;
import com.galnevel.api.meta.base.dto.StudioBuildArgBinder;
import com.galnevel.api.meta.base.dto.StudioDtoArgValue;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueArgument;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueConstant;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueContext;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueDerived;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueField;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueInput;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueOutput;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueSeparator;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueSpreadsheet;
import com.galnevel.api.meta.base.dto.StudioDtoArgValueVariable;
import com.galnevel.util.plus.DatePlus;
import com.galnevel.util.plus.MiscPlus;
import com.galnevel.xform.EnumDefnCompTypeFieldValue;

import java.lang.reflect.Type;
import java.time.LocalDate;
import java.util.Date;

public final class GsonPlus {

	/**
	 * Both instances are built once when the class loads and then shared. Gson instances are
	 * thread-safe, so concurrent callers can use them. gson backs every read and the compact
	 * writes, and gsonPretty serves only toJsonPretty.
	 */
	private static final Gson gson = createGson(false);
	private static final Gson gsonPretty = createGson(true);

	/**
	 * Both instances come from this one method, so their adapters stay identical and they differ
	 * only in pretty printing.
	 */
	private static Gson createGson(boolean prettyPrint) {
		// SysId is registered as a type hierarchy, so its subclasses use the same adapter. Every
		// other registration matches only the exact declared class.
		// enableComplexMapKeySerialization writes maps whose keys serialize to objects or arrays
		// as arrays of key/value pairs instead of using the key's toString.
		GsonBuilder gsonBuilder = new GsonBuilder()
			/*- types */
			.registerTypeHierarchyAdapter(SysId.class, new JsonAdapterSysId())

			/*- nucleus */
			.registerTypeAdapter(com.galnevel.api.nucleus.base.Types.AnyPrefixKey.class, new JsonAdapterAnyKey(com.galnevel.api.nucleus.base.Types.AnyPrefixKey.class))
			// model
			.registerTypeAdapter(Types.CurrencyKey.class, new JsonAdapterAnyKey(Types.CurrencyKey.class))
			.registerTypeAdapter(Types.LanguageKey.class, new JsonAdapterAnyKey(Types.LanguageKey.class))
			.registerTypeAdapter(Types.TimeZoneKey.class, new JsonAdapterAnyKey(Types.TimeZoneKey.class))
			.registerTypeAdapter(AnyKey.class, new JsonAdapterAnyKey(AnyKey.class))
			.registerTypeAdapter(com.galnevel.api.nucleus.base.Types.AnyOtpValue.class, new JsonAdapterAnyValue(com.galnevel.api.nucleus.base.Types.AnyOtpValue.class))
			.registerTypeAdapter(Types.AnyTime.class, new JsonAdapterAnyValue(Types.AnyTime.class))
			.registerTypeAdapter(com.galnevel.api.nucleus.base.Types.AppVersion.class, new JsonAdapterAnyValue(com.galnevel.api.nucleus.base.Types.AppVersion.class))
			.registerTypeAdapter(Types.GeoPoint.class, new JsonAdapterAnyValue(Types.GeoPoint.class))


			.registerTypeAdapter(Types.SearchPath.class, new JsonAdapterAnyValue(Types.SearchPath.class))
			.registerTypeAdapter(Types.SymbolGrid.class, new JsonAdapterAnyValue(Types.SymbolGrid.class))
			.registerTypeAdapter(Types.SymbolColumn.class, new JsonAdapterAnyValue(Types.SymbolColumn.class))
			.registerTypeAdapter(Types.ColumnPath.class, new JsonAdapterAnyValue(Types.ColumnPath.class))

			/*- nucleus security */
			.registerTypeAdapter(AnyEmailId.class, new JsonAdapterAnyEmailId())
			/*- mics */
			.registerTypeAdapter(GsonObject.class, new JsonAdapterGsonObject())
			.registerTypeAdapter(Class.class, new JsonAdapterClass())
			.registerTypeAdapter(Date.class, new JsonAdapterDate())
			.registerTypeAdapter(LocalDate.class, new JsonAdapterLocalDate())
			/*- symbol */
			.registerTypeAdapter(Symbol.class, new JsonAdapterSymbol())
			/*- defn */
			.registerTypeAdapter(DefnComp.class, new JsonAdapterDefnComp())
			/*- guaranteed request */
			.registerTypeAdapter(DtoGuaranteedRequest.class, new JsonAdapterDtoGuaranteedRequestPayload())
			/*- compbuild */
			.registerTypeAdapter(StudioBuildArgBinder.class, new JsonAdapterStudioBuildArgBinder())
			.enableComplexMapKeySerialization();
		if (prettyPrint) gsonBuilder.setPrettyPrinting();
		return gsonBuilder.create();
	}

	/**
	 * Only GsonDto instances are checked; null and every other object pass. The refusal is an
	 * AssertionError, which is an Error, so handlers that catch only Exception do not stop it.
	 */
	public static void checkCanSerialize(Object i) {
		if (i instanceof GsonDto) {
			if (!((GsonDto) i).canSerialize()) {
				throw new AssertionError("Cannot serialize object of type, " + i.getClass().getSimpleName());
			}
		}
	}

	/**
	 * Each parse overload rejects a null type or input through MiscPlus.assertNotNull and then
	 * delegates to the compact instance, so the custom adapters also apply to nested fields.
	 */
	public static <T> T fromJson(Class<T> classOfT, JsonElement jsonElement) {
		MiscPlus.assertNotNull("classOfT", classOfT);
		MiscPlus.assertNotNull("jsonElement", jsonElement);
		return gson.fromJson(jsonElement, classOfT);
	}

	public static <T> T fromJson(Type classOfT, JsonElement jsonElement) {
		MiscPlus.assertNotNull("classOfT", classOfT);
		MiscPlus.assertNotNull("jsonElement", jsonElement);
		return gson.fromJson(jsonElement, classOfT);
	}

	/**
	 * Parses into a GsonObject through JsonAdapterGsonObject. The text must hold a JSON object,
	 * because that adapter calls getAsJsonObject; the literal null yields null.
	 */
	public static GsonObject fromJson(String json) {
		MiscPlus.assertNotNull("json", json);
		return gson.fromJson(json, GsonObject.class);
	}

	public static <T> T fromJson(Class<T> classOfT, String json) {
		MiscPlus.assertNotNull("classOfT", classOfT);
		MiscPlus.assertNotNull("json", json);
		return gson.fromJson(json, classOfT);
	}


	/**
	 * Converts an object to another type by a round trip: it is written to a compact string and
	 * parsed back as type, so only what both directions keep survives. The cast is unchecked, so a
	 * mismatch surfaces at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T parseJson(Type type, Object data) {
		return (T) fromJson(type, GsonPlus.toJsonString(data));
	}

	public static <T> T fromJson(Type classOfT, String json) {
		MiscPlus.assertNotNull("classOfT", classOfT);
		MiscPlus.assertNotNull("json", json);
		return gson.fromJson(json, classOfT);
	}

	/**
	 * Unwraps a primitive into the matching Java value: a String, a Number (its concrete class is
	 * left to Gson) or a Boolean. Null input or a JSON null gives null.
	 */
	public static Object fromJson(JsonPrimitive primitive) {
		if (primitive == null || primitive.isJsonNull()) {
			return null;
		} else if (primitive.isString()) {
			return primitive.getAsString();
		} else if (primitive.isNumber()) {
			return primitive.getAsNumber();
		} else if (primitive.isBoolean()) {
			return primitive.getAsBoolean();
		} else {
			throw new IllegalArgumentException("Unsupported json primitive");
		}
	}

	public static JsonElement toJsonElement(Object i) {
		checkCanSerialize(i);
		return gson.toJsonTree(i);
	}

	/**
	 * getAsJsonObject throws IllegalStateException when the value does not serialize to an object,
	 * for example a String or a number.
	 */
	public static JsonObject toJsonObject(Object i) {
		return toJsonElement(i).getAsJsonObject();
	}

	public static String toJsonPretty(Object i) {
		checkCanSerialize(i);
		return gsonPretty.toJson(i);
	}

	public static String toJsonString(Object i) {
		checkCanSerialize(i);
		return gson.toJson(i);
	}

	/**
	 * Reads a required string property from an object, and json itself must be an object. An
	 * absent property, a JSON null, or an object or array value all report as missing. A number or
	 * boolean reports as not a string, e.g. {"name":5} fails with "name property should be
	 * string".
	 */
	public static String checkPropStr(JsonElement json, String propName) {
		JsonElement prop = json.getAsJsonObject().get(propName);
		if (prop == null || prop.isJsonNull() || !prop.isJsonPrimitive()) {
			throw new RuntimeException("%s property is missing".formatted(propName));
		}

		JsonPrimitive propPrimitive = (JsonPrimitive) prop;
		if (!propPrimitive.isString()) {
			throw new RuntimeException("%s property should be string".formatted(propName));
		}

		return prop.getAsString();
	}

	/*-----Data Type Plus Adapter----*/

	public static final class JsonAdapterStudioBuildArgBinder implements JsonDeserializer<StudioBuildArgBinder> {

		/**
		 * Maps each binder kind to the concrete StudioDtoArgValue class that its value property is
		 * read as. A new kind needs an entry here for its value to be read as the right class.
		 */
		private static final GsonEnumMap<Types.EnumDefnArgBinder, StudioDtoArgValue> kindValueMap = GsonEnumMap.builder(Types.EnumDefnArgBinder.class, StudioDtoArgValue.class)
			.put(Types.EnumDefnArgBinder.context, StudioDtoArgValueContext.class)
			.put(Types.EnumDefnArgBinder.derived, StudioDtoArgValueDerived.class)
			.put(Types.EnumDefnArgBinder.field, StudioDtoArgValueField.class)
			.put(Types.EnumDefnArgBinder.argument, StudioDtoArgValueArgument.class)
			.put(Types.EnumDefnArgBinder.input, StudioDtoArgValueInput.class)
			.put(Types.EnumDefnArgBinder.output, StudioDtoArgValueOutput.class)
			.put(Types.EnumDefnArgBinder.spreadsheet, StudioDtoArgValueSpreadsheet.class)
			.put(Types.EnumDefnArgBinder.variable, StudioDtoArgValueVariable.class)
			.put(Types.EnumDefnArgBinder.sep, StudioDtoArgValueSeparator.class)
			.put(Types.EnumDefnArgBinder.constant, StudioDtoArgValueConstant.class)
			.build();

		/**
		 * Only a deserializer is registered for this type, so writing a StudioBuildArgBinder uses
		 * Gson's reflective default.
		 */
		@Override
		public StudioBuildArgBinder deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			JsonObject argBinderJsonObject = json.getAsJsonObject();
			String kindStrValue;
			try {
				// get returns null when kind is absent, so a missing or non-primitive kind throws
				// here. That exception is caught and replaced by a clear message.
				kindStrValue = argBinderJsonObject.get("kind").getAsString();
			} catch (Exception e) {
				throw new RuntimeException("Kind property is missing");
			}
			// valueOf is case-sensitive and throws IllegalArgumentException for a name that is not
			// a constant.
			Types.EnumDefnArgBinder kind = Types.EnumDefnArgBinder.valueOf(kindStrValue);
			// argName is read without a check: if the property is absent, get returns null and
			// this line throws NullPointerException.
			String argName = argBinderJsonObject.get("argName").getAsString();
			// Deserializing through context keeps the same Gson's adapters for nested fields. The
			// class looked up by kind decides which subclass is built, e.g. kind "constant" reads
			// value as StudioDtoArgValueConstant.
			var value = context.<StudioDtoArgValue>deserialize(argBinderJsonObject.get("value"), kindValueMap.get(kind));
			StudioBuildArgBinder argBinder = new StudioBuildArgBinder();
			argBinder.kind = kind;
			argBinder.argName = argName;
			argBinder.value = value;
			return argBinder;
		}
	}

	private static class JsonAdapterClass extends GsonJsonAdapter<Class<?>> {

		@Override
		public Class<?> deserialize(JsonElement data, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			if (data.isJsonNull()) {
				return null;
			}
			// An unknown class name yields null instead of failing the whole parse.
			try {
				return Class.forName(data.getAsString());
			} catch (ClassNotFoundException ignore) {
				return null;
			}
		}

		@Override
		public JsonElement serialize(Class<?> src, Type typeOfSrc, JsonSerializationContext context) {
			// getName gives the binary name, with $ for nested classes. That is the form
			// Class.forName accepts, so the value round-trips.
			return new JsonPrimitive(src.getName());
		}
	}

	/**
	 * Reading and writing go through DatePlus's JavaScript-style conversions. The base class trims
	 * the text and reads blank text as null.
	 */
	private static class JsonAdapterDate extends GsonStringSerializer<Date> {

		@Override
		protected Date create(String value) {
			return DatePlus.fromJavascript(value);
		}

		@Override
		protected String toString(Date src) {
			return DatePlus.toJavascript(src);
		}
	}

	private static class JsonAdapterGsonObject extends GsonJsonAdapter<GsonObject> {

		@Override
		public GsonObject deserialize(JsonElement data, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			// A non-object element makes getAsJsonObject throw IllegalStateException.
			return data.isJsonNull() ? null : new GsonObject(data.getAsJsonObject());
		}

		@Override
		public JsonElement serialize(GsonObject src, Type typeOfSrc, JsonSerializationContext context) {
			// Returns the wrapped JsonObject itself, so the written tree shares structure with
			// src.
			return src.jsonObject;
		}
	}

	/**
	 * Both sides use the ISO-8601 yyyy-MM-dd form, on which LocalDate.toString and LocalDate.parse
	 * agree. Unlike the string-based adapters, empty text is not mapped to null, so it fails to
	 * parse.
	 */
	private static class JsonAdapterLocalDate extends GsonJsonAdapter<LocalDate> {

		@Override
		public LocalDate deserialize(JsonElement data, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			return data.isJsonNull() ? null : LocalDate.parse(data.getAsString());
		}

		@Override
		public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(src.toString());
		}
	}

	/**
	 * Registered as a type hierarchy adapter, so it also handles SysId subclasses. Blank or
	 * whitespace-only text reads as null rather than reaching SysId.create.
	 */
	private static class JsonAdapterSysId extends GsonJsonAdapter<SysId> {

		@Override
		public SysId deserialize(JsonElement data, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			if (data.isJsonNull()) return null;
			String asString = data.getAsString();
			if (asString == null || asString.isBlank()) return null;
			return SysId.create(asString);
		}

		@Override
		public JsonElement serialize(SysId src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(SysId.toString(src));
		}
	}

	/*##########################
	 * Nucleus
	 * #########################*/

	private static class JsonAdapterAnyKey extends GsonStringSerializer<AnyKey> {

		/**
		 * The concrete key class built on read. One adapter is registered per key type, because
		 * the base type alone cannot say which subclass to create.
		 */
		private final Class<? extends AnyKey> cls;

		private JsonAdapterAnyKey(Class<? extends AnyKey> cls) {
			this.cls = cls;
		}

		@Override
		protected AnyKey create(String value) {
			try {
				// Needs an accessible no-arg constructor, and any reflective failure is rethrown
				// wrapped in RuntimeException. Writing falls back to the inherited toString hook,
				// i.e. the key's own toString.
				AnyKey key = cls.getDeclaredConstructor().newInstance();
				key.key = value;
				return key;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static class JsonAdapterAnyName extends GsonStringSerializer<AnyName> {

		private final Class<? extends AnyName> cls;

		private JsonAdapterAnyName(Class<? extends AnyName> cls) {
			this.cls = cls;
		}

		@Override
		protected AnyName create(String value) {
			try {
				// Same reflective pattern as JsonAdapterAnyKey, filling the name field instead.
				AnyName name = cls.getDeclaredConstructor().newInstance();
				name.name = value;
				return name;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static class JsonAdapterAnyValue extends GsonStringSerializer<AnyValue> {

		private final Class<? extends AnyValue> cls;

		private JsonAdapterAnyValue(Class<? extends AnyValue> cls) {
			this.cls = cls;
		}

		@Override
		protected AnyValue create(String value) {
			try {
				// Same reflective pattern, filling the value field. All the value-like types
				// registered with this adapter are written through their own toString.
				AnyValue otpValue = cls.getDeclaredConstructor().newInstance();
				otpValue.value = value;
				return otpValue;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static class JsonAdapterAnyEmailId extends GsonStringSerializer<AnyEmailId> {

		@Override
		protected AnyEmailId create(String value) {
			// No reflection is needed, because this adapter handles only the exact AnyEmailId
			// class.
			AnyEmailId emailId = new AnyEmailId();
			emailId.emailId = value;
			return emailId;
		}
	}

	private static class JsonAdapterSymbol extends GsonStringSerializer<Symbol> {

		@Override
		protected Symbol create(String value) {
			// The trimmed text becomes the symbol name, and writing relies on Symbol's toString.
			Symbol symbol = new Symbol();
			symbol.name = value;
			return symbol;
		}
	}

	private static class JsonAdapterDefnComp extends GsonJsonAdapter<DefnComp> {

		@Override
		public DefnComp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			// any failure while resolving or parsing the component is reported as a missing type
			try {
				// The component's type name must match a constant in both EnumDefnCompType and
				// EnumDefnCompTypeFieldValue, because the second is looked up by the first's name.
				Types.EnumDefnCompType type = Types.EnumDefnCompType.valueOf(json.getAsJsonObject().get("type").getAsString());
				EnumDefnCompTypeFieldValue enumDefnCompTypeFieldValue = EnumDefnCompTypeFieldValue.valueOf(type.name());
				// Parses the same tree again as the concrete component class on the static compact
				// instance. Only the exact DefnComp class has this adapter, so the nested call
				// does not come back here.
				return fromJson(enumDefnCompTypeFieldValue.getCompClass(), json);
			} catch (Exception e) {
				throw new RuntimeException("type property is missing");
			}
		}
	}

	/**
	 * The type map holds a single entry: a payload of type pluginRequest maps to
	 * DtoGuaranteedRequestPluginApi.
	 */
	protected static final class JsonAdapterDtoGuaranteedRequestPayload extends GsonEnumJsonAdapter<com.galnevel.api.ent.base.Types.EnumGuaranteedRequestType, DtoGuaranteedRequest> {

		private static final GsonEnumMap<com.galnevel.api.ent.base.Types.EnumGuaranteedRequestType, DtoGuaranteedRequest> nameMap = GsonEnumMap
			.builder(com.galnevel.api.ent.base.Types.EnumGuaranteedRequestType.class, DtoGuaranteedRequest.class)
			.put(com.galnevel.api.ent.base.Types.EnumGuaranteedRequestType.pluginRequest, DtoGuaranteedRequestPluginApi.class)
			.build();

		/**
		 * Hands the base adapter the property name "type" together with the kind-to-class map.
		 */
		public JsonAdapterDtoGuaranteedRequestPayload() {
			super("type", nameMap);
		}
	}

}
