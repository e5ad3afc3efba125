/*
 * Builds a jar-backed plugin invoker by loading the plugin's own classes by name through
 * reflection. create runs a fixed chain: make a class loader, load a class per plugin form and
 * merge in system form classes, instantiate the plugin's PluginCtx and pass it, plus a converted
 * config DTO when a config form is set, to its PluginLoader's init, load the ApiCtx class, then
 * load a class per non-webhook API. A class that cannot be found or built stops the chain with
 * PluginInitializationException. createClassLoader is package-private so a subclass can supply
 * another loader.
 */
package com.galnevel.plugin.invoker;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.meta.base.dto.StudioDtoJarFile;
import com.galnevel.api.meta.base.dto.StudioEntDeployPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPluginApi;
import com.galnevel.api.meta.base.dto.StudioEntPluginResourceMap;
import com.galnevel.api.meta.base.dto.StudioMapOfJarFile;
import com.galnevel.plugin.base.AgentApiCtx;
import com.galnevel.plugin.base.AgentPluginCtx;
import com.galnevel.plugin.base.IPluginApi;
import com.galnevel.plugin.base.PluginInitializationException;
import com.galnevel.plugin.base.forms.SysForms;
import com.galnevel.srvc.Srvc;
import com.galnevel.util.AppLog;
import com.galnevel.util.plus.ClassPlus;
import com.galnevel.util.plus.StringPlus;
import com.galnevel.xform.XformFormValueToDto;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.PackageInfoList;
import io.github.classgraph.ScanResult;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class PluginInvokerFactoryJar {

    /**
     * Shared instance used by PluginInvokerFactory; the class keeps no per-plugin state, only the
     * logger.
     */
    static final PluginInvokerFactoryJar INSTANCE = new PluginInvokerFactoryJar();

    private final AppLog LOG = new AppLog(getClass());

    /**
     * The steps run in this order because later ones use earlier results: every lookup goes
     * through the loader made first, and the form class map supplies the config DTO class to
     * createPluginCtx. The plugin loader's init therefore runs before the API classes are loaded.
     * If any step throws, the call ends and no invoker is returned.
     */
    public PluginInvokerJar create(Types.EntId entId,
                                   File entDirectory,
                                   StudioEntPlugin plugin,
                                   StudioEntDeployPlugin deployPlugin,
                                   String pluginPackageName,
                                   Types.MetaIdForm pluginConfigFormId) throws PluginInitializationException {
        StudioEntPluginResourceMap pluginResourceMap = plugin.pluginResourceMap;

        /*
         * Read Jar -> Create a ClassLoader
         * Create formClassMap
         * Create pluginCtx USING PluginLoader
         * Create apiCtxCls
         * Create pluginApiIdClassMap
         */

        // Create a class loader for the plugin
        ClassLoader classLoader = createClassLoader(plugin, entDirectory, pluginResourceMap);

        // Create map of metaIdForm to Class object, which includes both user-defined forms and system forms.
        Map<Types.MetaIdForm, Class<?>> formClassMap =
                createFormClassMap(plugin, pluginPackageName, classLoader);

        // Create plugin context and plugin loader
        AgentPluginCtx agentPluginCtx =
                createPluginCtx(entId, plugin, deployPlugin, pluginPackageName, pluginConfigFormId, classLoader, formClassMap);

        // Create ApiCtx class
        Class<? extends AgentApiCtx> apiCtxCls = loadApiCtxClass(pluginPackageName, classLoader);

        // Create a map of pluginApiId to Class
        Map<Types.PluginApiId, Class<? extends IPluginApi<?, ?, ?>>> pluginApiIdClassMap =
                createPluginApiClassMap(plugin, pluginPackageName, classLoader);

        // Create and return the plugin invoker
        return new PluginInvokerJar(
                entId,
                agentPluginCtx,
                apiCtxCls,
                plugin,
                classLoader,
                formClassMap,
                pluginApiIdClassMap);
    }

    /**
     * Returns a loader over the uploaded jars after the package check. If no file qualifies, the
     * URL list is empty and every lookup falls through to the parent loader.
     */
    ClassLoader createClassLoader(StudioEntPlugin plugin, File entDirectory, StudioEntPluginResourceMap pluginResourceMap) {
        List<URL> jarURLList = getJarURLList(entDirectory, pluginResourceMap);

        // Validate the plugin jar, make sure there is no 'com.galnevel' package inside
        throwIfJarContainsGalnevelPackage(plugin, jarURLList);

        // Create a class loader over the plugin jars, delegating to the system class loader as the parent.
        return new URLClassLoader(jarURLList.toArray(new URL[0]));
    }

    /**
     * Resolves the plugin's ApiCtx class by name under the plugin package through the plugin's
     * loader.
     */
    private Class<? extends AgentApiCtx> loadApiCtxClass(String pluginPackageName, ClassLoader classLoader) throws PluginInitializationException {
        String apiCtxClsName = ClassPlus.buildQualifiedName(pluginPackageName, "ApiCtx");
        //noinspection unchecked
        return (Class<? extends AgentApiCtx>) getLoadClass(classLoader, apiCtxClsName);
    }

    // Setup Plugin Context and Initialize Plugin Loader
    @NotNull
    private AgentPluginCtx createPluginCtx(Types.EntId entId,
                                           StudioEntPlugin plugin,
                                           StudioEntDeployPlugin deployPlugin,
                                           String pluginPackageName,
                                           Types.MetaIdForm configFormId,
                                           ClassLoader classLoader,
                                           Map<Types.MetaIdForm, Class<?>> formClassMap) throws PluginInitializationException {
        // Instantiate Plugin Context Class
        String pluginCtxClsName = ClassPlus.buildQualifiedName(pluginPackageName, "PluginCtx");
        // Only the name is built here; initPluginCtxWithLoader loads and instantiates this class
        // after the context fields are set.
        String pluginLoaderClsName = ClassPlus.buildQualifiedName(pluginPackageName, "PluginLoader");

        @SuppressWarnings("unchecked")
        Class<? extends AgentPluginCtx> pluginCtxCls = (Class<? extends AgentPluginCtx>) getLoadClass(classLoader, pluginCtxClsName);
        // PluginCtx must declare a constructor taking exactly a Types.EntId; any other signature
        // ends in PluginInitializationException from createInstance.
        AgentPluginCtx pluginCtx = createInstance(pluginCtxCls, new Class[]{Types.EntId.class}, new Object[]{entId});
        // Define pluginMetaId and webhookUrl
        int port = Srvc.rpc.getPort();
        Types.MetaIdPlugin metaIdPlugin = plugin.metaId;
        String webhookUrl = "http://localhost:%s/global/hook/%s/%s".formatted(port, entId.getId(), metaIdPlugin);
        // Both fields are set before the loader's init runs, so init can already read the plugin
        // id and webhook URL.
        pluginCtx.pluginId = metaIdPlugin;
        pluginCtx.webhookUrl = webhookUrl;

        // Do we have a config form
        if (configFormId != null) {
            // Get the corresponding DefnForm
            DefnForm configForm = SysId.isSystemId(configFormId) ? SysForms.getSystemDefnForm(configFormId) : plugin.pluginFormMap.get(configFormId);
            // Wrap FormValueMap with FormValue Object to pass it the X-Former
            FormValueRaw formValueRaw = new FormValueRaw();
            // A fresh row id is drawn on every build.
            formValueRaw.rowId = Types.RowId.nextId(Types.RowId.class);
            // The deploy's config value map is assigned by reference, so the converter reads the
            // deploy's values directly.
            formValueRaw.valueMap = deployPlugin.pluginConfigFormValueMap;
            // Get class
            Class<?> configCls = formClassMap.get(configFormId);
            // Transform to DTO
            Object configInputForm = XformFormValueToDto.INSTANCE.xform(configForm, formValueRaw, configCls);
            // Init Plugin
            Class<?>[] classTypes = new Class<?>[]{pluginCtx.getClass(), configCls};
            // getDeclaredMethod matches parameter types exactly, so init must take the runtime
            // PluginCtx class, then the config class, in that order.
            Object[] args = new Object[]{pluginCtx, configInputForm};
            initPluginCtxWithLoader(entId, classLoader, pluginLoaderClsName, classTypes, args);
        } else {
            // Without a config form, init must take only the runtime PluginCtx class.
            Class<?>[] classTypes = new Class<?>[]{pluginCtx.getClass()};
            Object[] args = new Object[]{pluginCtx};
            initPluginCtxWithLoader(entId, classLoader, pluginLoaderClsName, classTypes, args);
        }
        return pluginCtx;
    }

    // Iterate all forms, build a map of metaIdForm to Class object, which includes both user-defined forms and system forms.
    @NotNull
    private Map<Types.MetaIdForm, Class<?>> createFormClassMap(StudioEntPlugin plugin,
                                                               String pluginPackageName,
                                                               ClassLoader classLoader) throws PluginInitializationException {
        // System entries are added after the plugin's, so on a shared key the system class
        // replaces the plugin's.
        Map<Types.MetaIdForm, Class<?>> formClassMap = new HashMap<>();
        // Each plugin form needs a class named from the plugin package, a "form" segment and its
        // upper-camel-cased name. A single missing class aborts the whole build.
        for (DefnForm defnForm : plugin.pluginFormMap.values()) {
            // Build formClsName
            String formClsName = ClassPlus.buildQualifiedName(pluginPackageName, "form", StringPlus.toUpperCamelCase(defnForm.name.name));
            // Load formClass
            Class<?> formCls = getLoadClass(classLoader, formClsName);
            // Put into FormId -> Class map
            formClassMap.put(defnForm.metaId, formCls);
        }
        // Append system forms
        formClassMap.putAll(SysForms.SYSTEM_FORM_ID_CLASS_MAP);
        return formClassMap;
    }

    // Iterate all plugin APIs. Build a map between pluginApiId and PluginApi Class.
    @NotNull
    private Map<Types.PluginApiId, Class<? extends IPluginApi<?, ?, ?>>> createPluginApiClassMap(
            StudioEntPlugin plugin,
            String pluginPackageName,
            ClassLoader classLoader)
            throws PluginInitializationException {
        // The API class name comes from "Api" joined to the API name, upper-camel-cased, under the
        // plugin package's "api" segment.
        Map<Types.PluginApiId, Class<? extends IPluginApi<?, ?, ?>>> pluginApiIdClassMap = new HashMap<>();
        for (StudioEntPluginApi pluginApi : plugin.pluginApiIdMap.values()) {
            // Skip webhook APIs
            if(pluginApi.apiType.equals(Types.EnumDefnPluginApiMethod.webhook)){ continue; }
            String apiName = "Api" + pluginApi.name.name;
            String pluginApiClsName = ClassPlus.buildQualifiedName(pluginPackageName, "api", StringPlus.toUpperCamelCase(apiName));
            @SuppressWarnings("unchecked")
            Class<IPluginApi<?, ?, ?>> pluginApiCls =
                    (Class<IPluginApi<?, ?, ?>>) getLoadClass(classLoader, pluginApiClsName);
            // Webhook APIs were skipped above, so webhook API ids never get an entry in this map.
            pluginApiIdClassMap.put(pluginApi.pluginApiId, pluginApiCls);
        }
        return pluginApiIdClassMap;
    }

    /**
     * Scans only the plugin jars, so a com.galnevel package found by the scan comes from inside the
     * plugin.
     */
    private void throwIfJarContainsGalnevelPackage(StudioEntPlugin plugin, List<URL> jarURLList) {
        // A null parent leaves the host application's classes out of the scan; with the normal
        // parent, the host's own com.galnevel packages would always match.
        ClassLoader classLoader = new URLClassLoader(jarURLList.toArray(new URL[0]), null);
        ClassGraph classGraph = new ClassGraph().overrideClassLoaders(classLoader);
        // acceptPackages covers com.galnevel and its subpackages, so any package info returned
        // means a jar defines classes there.
        ScanResult scanResult = classGraph.acceptPackages("com.galnevel").scan();
        PackageInfoList pkgInfoList = scanResult.getPackageInfo();
        if (!pkgInfoList.isEmpty()) {
            LOG.error("Corrupted file, the package structure is not valid for %s", plugin.pluginName);
            // A failed check is thrown to the caller, which handles it as any other failed load.
            throw new IllegalStateException("Corrupted file, the package structure is not valid for " + plugin.pluginName);
        }
    }

    /**
     * Each uploaded jar entry names a file in the ent directory by its meta id. Entries whose file
     * is absent, is not a regular file, or lacks a ".jar" suffix in any case are skipped without a
     * log. A URL error is logged and that jar skipped, so the list can be shorter than the map, or
     * empty.
     */
    private List<URL> getJarURLList(File entDirectory, StudioEntPluginResourceMap resourceMap) {
        List<URL> result = new ArrayList<>();
        StudioMapOfJarFile uploadJarMap = resourceMap.jar.uploadJarMap;
        for (StudioDtoJarFile dtoJarFile : uploadJarMap.map.values()) {
            File jarFile = new File(entDirectory, dtoJarFile.metaId.getId());
            if (jarFile.exists() && jarFile.isFile() && jarFile.getName().toLowerCase().endsWith(".jar")) {
                URI jarFileURI = jarFile.toURI();
                try {
                    result.add(jarFileURI.toURL());
                } catch (MalformedURLException e) {
                    LOG.error("Cannot create class loader for Jar : %s, Cause : %s%n",
                            jarFile.getName(),
                            e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Builds the plugin's PluginLoader with its no-arg constructor and calls init reflectively.
     * getDeclaredMethod sees only methods declared on that class itself, not inherited ones, and
     * needs exact parameter types. An exception thrown inside init arrives as
     * InvocationTargetException and is rethrown as PluginInitializationException.
     */
    private void initPluginCtxWithLoader(Types.EntId entId,
                                         ClassLoader classLoader,
                                         String pluginLoaderClsName,
                                         Class<?>[] classTypes,
                                         Object[] args) throws PluginInitializationException {
        Class<?> pluginLoaderCls = getLoadClass(classLoader, pluginLoaderClsName);
        Object pluginLoaderInstance = createInstance(pluginLoaderCls);
        try {
            Method method = pluginLoaderCls.getDeclaredMethod("init", classTypes);
            method.invoke(pluginLoaderInstance, args);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalStateException | IllegalAccessException e) {
            throw new PluginInitializationException(e, "Failed to execute init method of plugin loader");
        }
    }

    /**
     * Plugin class lookups in this class go through this helper. It turns a missing class into
     * PluginInitializationException that carries the class name.
     */
    private Class<?> getLoadClass(ClassLoader classLoader, String formClsName) throws PluginInitializationException {
        try {
            return classLoader.loadClass(formClsName);
        } catch (ClassNotFoundException e) {
            throw new PluginInitializationException(e, "Failed to load class = %s", formClsName);
        }
    }

    @NotNull
    private <T> T createInstance(Class<T> cls) throws PluginInitializationException {
        return createInstance(cls, null, null);
    }

    /**
     * A null or empty type array selects the no-arg constructor. Any reflective failure, including
     * an exception thrown by the constructor, becomes PluginInitializationException naming the
     * class.
     */
    @NotNull
    private <T> T createInstance(Class<T> cls, Class<?>[] classTypes, Object[] args) throws PluginInitializationException {
        try {
            // Does the constructor have args
            if (classTypes != null && classTypes.length > 0) {
                return cls.getDeclaredConstructor(classTypes).newInstance(args);
            }
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new PluginInitializationException(e, "Failed to create instance of class = %s", cls.getName());
        }
    }

}
