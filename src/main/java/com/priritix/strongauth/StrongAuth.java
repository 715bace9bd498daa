/*
 * Mod entry point that wires the login gate into the server lifecycle. preInit loads AuthConfig.
 * serverStarting opens AuthStorage on strongauth/accounts.json, loads it and hands it to
 * AuthManager, then registers one AuthEventHandler and the register and login commands.
 * serverStopping saves the storage, unregisters that same handler and drops every session. The
 * handler field is what lets serverStopping remove exactly the instance serverStarting added.
 */
package com.priritix.strongauth;

import com.priritix.strongauth.command.CommandLogin;
import com.priritix.strongauth.command.CommandRegister;
import com.priritix.strongauth.handler.AuthEventHandler;
import com.priritix.strongauth.util.AuthConfig;
import com.priritix.strongauth.util.AuthStorage;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;

import java.io.File;

import net.minecraftforge.common.MinecraftForge;

/**
 * The "*" value lets clients connect whatever mod version they report, including clients without
 * the mod.
 */
@Mod(
        modid = StrongAuth.MODID,
        name = StrongAuth.NAME,
        version = StrongAuth.VERSION,
        acceptableRemoteVersions = "*"
)
public class StrongAuth {

    public static final String MODID = "strongauth";
    public static final String NAME = "StrongAuth";
    public static final String VERSION = "1.0.0";

    public static StrongAuth instance;

    private AuthStorage storage;
    /** The handler of the running server, unregistered when it stops. */
    private AuthEventHandler handler;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        instance = this;
        // Loaded in preInit, before any server starts, so the AuthConfig values are set before the
        // handler and commands read them.
        AuthConfig.load(event.getSuggestedConfigurationFile());
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Stored in the strongauth/ folder of the server's working directory.
        File dir = new File("strongauth");
        storage = new AuthStorage(new File(dir, "accounts.json"));
        storage.load();
        // init also clears any sessions left over from an earlier server run.
        AuthManager.init(storage);

        handler = new AuthEventHandler();
        // The handler goes on both buses because its player login, logout and tick events come
        // from the FML bus, while the chat, command and interaction events come from the Forge
        // bus.
        MinecraftForge.EVENT_BUS.register(handler);
        FMLCommonHandler.instance().bus().register(handler);

        event.registerServerCommand(new CommandRegister());
        event.registerServerCommand(new CommandLogin());
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        if (storage != null) {
            // Saved before clearAll, so the stop keeps account data while discarding session
            // state.
            storage.saveNow();
        }
        if (handler != null) {
            // A later start in the same game (integrated server) registers a new handler.
            MinecraftForge.EVENT_BUS.unregister(handler);
            FMLCommonHandler.instance().bus().unregister(handler);
        }
        AuthManager.clearAll();
    }
}
