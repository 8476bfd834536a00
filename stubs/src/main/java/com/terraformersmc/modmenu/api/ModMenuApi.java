// Stand-in for Mod Menu's entrypoint type, with Mod Menu's own part: opening each mod's config screen.
package com.terraformersmc.modmenu.api;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();

    static void openConfigScreens(class_310 client) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            client.method_1507(api.getModConfigScreenFactory().create(client.field_1755));
        }
    }
}
