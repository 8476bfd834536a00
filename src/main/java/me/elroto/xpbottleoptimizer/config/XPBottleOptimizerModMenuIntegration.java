/*
 * Gives ModMenu the config screen by returning the screen's constructor as the factory, so each
 * request builds a new screen whose parent is the caller's current screen.
 */
package me.elroto.xpbottleoptimizer.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Provides the config entrypoint for ModMenu.
 */
public final class XPBottleOptimizerModMenuIntegration implements ModMenuApi
{
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory()
    {
        return XPBottleOptimizerConfigScreen::new;
    }
}
