// Stand-in host: the Java agent that applies the mod's mixins as classes load, as Forge does in the game.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "org/objectweb/asm/", "com/google/", "standin/Mixin"};

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) {
        MixinBootstrap.init();
        // Only this one config is added; in the game Forge adds the mixin configs that each mod
        // jar names in its manifest.
        Mixins.addConfiguration("garlanex.mixins.json");
        MixinHostService service = (MixinHostService) MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (className == null || redefined != null) return null;
                for (String prefix : SKIPPED) {
                    if (className.startsWith(prefix)) return null;
                }
                String name = className.replace('/', '.');
                try {
                    synchronized (transformer) {
                        return transformer.transformClassBytes(name, name, bytes);
                    }
                } catch (Throwable t) {
                    // The JVM drops what a transformer throws and loads the class unwoven: make it seen.
                    System.err.println("[garlanex mixin agent] failed to transform " + name);
                    t.printStackTrace();
                    throw t;
                }
            }
        });
    }
}
