/*
 * Rewrites every .class file under the folder in args[0] in place, renaming references to the
 * listed old packages and classes. A Remapper swaps the first matching prefix from RULES. ASM's
 * ClassRemapper applies that to every name a class mentions while a ClassReader feeds a
 * ClassWriter, whose bytes then overwrite the file.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/** Rewrites the old support-library names in the classes under a folder to their AndroidX names. */
public class Remap {

    /**
     * The first matching prefix wins, so the ViewPager rule must stay above the general v4/view
     * rule, or ViewPager would be renamed into androidx/core/view.
     */
    private static final String[][] RULES = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] rule : RULES) {
                    if (name.startsWith(rule[0])) {
                        // Keeps the rest of the name: android/support/v4/content/ContextCompat
                        // becomes androidx/core/content/ContextCompat.
                        return rule[1] + name.substring(rule[0].length());
                    }
                }
                return name;
            }
        };
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                // With flags 0, frames and max sizes are copied rather than recomputed, which
                // works because only names change.
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(Files.readAllBytes(file)).accept(new ClassRemapper(writer, remapper), 0);
                Files.write(file, writer.toByteArray());
            }
        }
    }
}
