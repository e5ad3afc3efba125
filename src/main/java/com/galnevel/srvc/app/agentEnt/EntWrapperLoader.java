/*
 * Prepares an enterprise's plugin files on disk and builds its EntWrapper. Loading first checks
 * the private directory, creates the enterprise subdirectory named by the enterprise id, downloads
 * each missing jar of jar-type plugins, verifies every jar's md5, and removes files that are not
 * current jars. Only after that are invokers created, one per plugin with a resource map. Any
 * failure surfaces as PluginInitializationException, and no wrapper is returned.
 */
package com.galnevel.srvc.app.agentEnt;

import com.galnevel.api.ent.agent.sig.SigAgentEnt;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.StudioDtoJarFile;
import com.galnevel.api.meta.base.dto.StudioEntDeployPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPluginJar;
import com.galnevel.api.meta.base.dto.StudioEntPluginResourceMap;
import com.galnevel.api.meta.base.dto.StudioMapOfJarFile;
import com.galnevel.plugin.base.PluginInitializationException;
import com.galnevel.plugin.invoker.IPluginInvoker;
import com.galnevel.plugin.invoker.PluginInvokerFactory;
import com.galnevel.srvc.Srvc;
import com.galnevel.util.AppLog;
import com.galnevel.util.cfg.Cfg;
import com.galnevel.util.cfg.CfgAppServer;
import com.galnevel.util.net.base.MediaExchangeStatus;
import com.galnevel.util.net.client.media.common.MediaClientConfig;
import com.galnevel.util.net.client.media.common.MediaJobKey;
import com.galnevel.util.net.client.media.download.MediaFileDownload;
import com.galnevel.util.net.client.media.download.MediaFileDownloadJob;
import com.galnevel.util.plus.IOPlus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

class EntWrapperLoader {

    private static final AppLog LOG = new AppLog(EntWrapperLoader.class);
    /**
     * Root under which each enterprise gets a subdirectory named by its id, holding jars named by
     * their media id.
     */
    private final File privateDir;

    EntWrapperLoader(File privateDir) {
        this.privateDir = privateDir;
    }


    EntWrapper load(Types.EntId entId, SigAgentEnt sigAgentEnt) throws PluginInitializationException {
        LOG.info("Initializing enterprise, entId = %s", entId);
        ensureDirsAndDownloadFiles(entId, sigAgentEnt);
        Map<Types.MetaIdPlugin, IPluginInvoker> pluginInvokerMap = createInvoker(entId, sigAgentEnt);
        final EntWrapper entWrapper = new EntWrapper(entId, sigAgentEnt, pluginInvokerMap);
        LOG.info("Initializing enterprise completed, entId = %s", entId);
        return entWrapper;
    }

    // Removes files in the enterprise dir that are not a jar of the current plugins
    void scrubEntDir(Types.EntId entId, SigAgentEnt sigAgentEnt) {
        final String entDirName = entId.getId();
        final File entDir = new File(privateDir, entDirName);
        if (!entDir.exists()) return;
        final Set<String> entJarFileSet = new HashSet<>();
        // The keep set holds the media ids of jars from jar-type plugins, matching the file names
        // downloadJar writes.
        visitPluginJarFiles(sigAgentEnt, dtoJarFile -> entJarFileSet.add(dtoJarFile.metaId.getId()));
        final Set<String> existingFileSet = listFilesAndDirectory(entDir);
        com.galnevel.util.plus.IOPlus.scrubDir(entDir, entJarFileSet, existingFileSet);
    }

    private Map<Types.MetaIdPlugin, IPluginInvoker> createInvoker(Types.EntId entId, SigAgentEnt sigAgentEnt) throws PluginInitializationException {
        final Map<Types.MetaIdPlugin, IPluginInvoker> pluginInvokerMap = new HashMap<>();
        // With no plugin map the enterprise gets an empty invoker map; otherwise the deploy plugin
        // map must also be non-null.
        if (sigAgentEnt.entPluginMap != null) {
            Map<Types.MetaIdPlugin, StudioEntPlugin> pluginMap = sigAgentEnt.entPluginMap.map;
            Map<Types.MetaIdPlugin, StudioEntDeployPlugin> entDeployPluginMap = sigAgentEnt.entDeployPluginMap.map;
            for (StudioEntPlugin plugin : pluginMap.values()) {
                StudioEntPluginResourceMap resourceMap = plugin.pluginResourceMap;
                if (resourceMap == null) continue;
                Types.MetaIdPlugin metaId = plugin.metaId;
                // This directory comes from Srvc.local.privateDir, while the jars were placed
                // under this loader's privateDir.
                File entDirectory = new File(Srvc.local.privateDir, entId.getId());
                // Invokers are built for every plugin with a resource map, whether jar-type or
                // not. A plugin without a deploy entry passes null to the factory.
                final IPluginInvoker invoker = PluginInvokerFactory.createInvoker(entId, entDirectory, plugin, entDeployPluginMap.get(metaId));
                pluginInvokerMap.put(metaId, invoker);
            }
        }
        return pluginInvokerMap;
    }

    private void ensureDirsAndDownloadFiles(Types.EntId entId, SigAgentEnt sigAgentEnt) throws PluginInitializationException {
        // Checked before anything is created or downloaded.
        if (!privateDir.exists() || !privateDir.isDirectory())
            throw new PluginInitializationException("Private dir does not exists");
        final String entDirName = entId.getId();
        final File entDir = new File(privateDir, entDirName);
        if (!entDir.exists() || !entDir.isDirectory()) IOPlus.ensureDir(privateDir, entDirName);
        final List<StudioDtoJarFile> files = new ArrayList<>();
        // Jars are collected first and then downloaded in order. A failure throws out of the loop,
        // leaving earlier downloads in place and never reaching the scrub.
        visitPluginJarFiles(sigAgentEnt, files::add);
        for (StudioDtoJarFile dtoJarFile : files) {
            downloadJar(entId, entDir, dtoJarFile.metaId, dtoJarFile.md5);
        }
        scrubEntDir(entId, sigAgentEnt);
    }

    /**
     * Requires non-null plugin and deploy plugin maps, and a deploy entry for every plugin, since
     * pluginType is read unchecked. Plugins that are not jar type, or that lack resources, a jar
     * section or an upload map, are skipped.
     */
    private void visitPluginJarFiles(SigAgentEnt sigAgentEnt, Consumer<StudioDtoJarFile> visitor) {
        Map<Types.MetaIdPlugin, StudioEntPlugin> pluginMap = sigAgentEnt.entPluginMap.map;
        Map<Types.MetaIdPlugin, StudioEntDeployPlugin> deployPluginMap = sigAgentEnt.entDeployPluginMap.map;
        for (StudioEntPlugin plugin : pluginMap.values()) {
            StudioEntPluginResourceMap resourceMap = plugin.pluginResourceMap;
            StudioEntDeployPlugin studioEntDeployPlugin = deployPluginMap.get(plugin.metaId);
            // Objects.equals makes a null pluginType a skip rather than an error.
            if (!Objects.equals(studioEntDeployPlugin.pluginType, Types.EnumDefnPluginResources.jar))
                continue;
            if (resourceMap == null) continue;
            StudioEntPluginJar jar = resourceMap.jar;
            if (jar == null) continue;
            StudioMapOfJarFile uploadJarMap = jar.uploadJarMap;
            if (uploadJarMap == null) continue;
            for (StudioDtoJarFile dtoJarFile : uploadJarMap.map.values()) {
                visitor.accept(dtoJarFile);
            }
        }
    }

    private void downloadJar(Types.EntId entId, File entDir, Types.MediaId jarId, String md5) throws PluginInitializationException {
        final String jarFileName = jarId.getId();
        final File jarFile = new File(entDir, jarFileName);
        LOG.debug("Downloading jar file, entId = %s, file = %s", entId, jarFileName);
        // A jar already on disk is not downloaded again but is still validated, so a mismatching
        // file is deleted and the load fails. The next load then downloads it afresh.
        if (!jarFile.exists()) {
            final MediaClientConfig cfg = new MediaClientConfig("");
            final MediaFileDownloadJob job = new MediaFileDownloadJob(cfg, entId, jarId, jarFile);
            final MediaFileDownload download = new MediaFileDownload(job, (MediaJobKey jobKey, int percent) ->
                    LOG.trace("Downloading jar file, entId = %s, file = %s, progress = %s",
                            entId, jarFileName, percent));
            final CfgAppServer appServer = Cfg.cfg.getAppServer();
            // Host, port and the SSL flag come from the app server configuration; a null SSL
            // setting counts as false.
            final MediaExchangeStatus status = download.execute(appServer.getHost(), appServer.getPort(), Boolean.TRUE.equals(appServer.getSsl()));
            if (!MediaExchangeStatus.success.equals(status))
                throw new PluginInitializationException("Failed to download jar file, entId = %s, fileId = %s", entId.getId(), jarFileName);
            validateJar(entId, jarFile, md5);
        } else {
            validateJar(entId, jarFile, md5);
        }
    }

    // Deletes the jar and fails if its md5 does not match the one from the server
    private void validateJar(Types.EntId entId, File jarFile, String md5FromServer) throws PluginInitializationException {
        final String jarFileName = jarFile.getName();
        String currentJarMD5 = null;
        try {
            // Any read failure deletes the file too, so an unreadable jar is fetched again on the
            // next load.
            currentJarMD5 = com.galnevel.util.plus.IOPlus.md5(jarFile);
        } catch (Exception e) {
            jarFile.delete();
            throw new PluginInitializationException(e, "Failed to load jar file content, entId = %s, file = %s", entId.getId(), jarFileName);
        }
        // Digests are compared as exact strings, so ones that differ only in letter case count as
        // a mismatch.
        if (!Objects.equals(currentJarMD5, md5FromServer)) {
            jarFile.delete();
            throw new PluginInitializationException("Failed to verify jar file content, entId = %s, file = %s", entId.getId(), jarFileName);
        }
    }

    private Set<String> listFilesAndDirectory(File privateDir) {
        try {
            return com.galnevel.util.plus.IOPlus.listFilesAndDirectory(privateDir);
        } catch (IOException e) {
            // Treating an unreadable directory as empty means the scrub is given no existing
            // files.
            return Set.of();
        }
    }

}
