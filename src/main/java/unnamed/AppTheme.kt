/*
 * Defines the dark Material colour scheme from fixed colours and provides it to the screens, along
 * with app-level colour and text-role objects. AppTheme applies appColorScheme through
 * MaterialTheme, then provides an AppColors and a TextStyles built from MaterialTheme's current
 * values. The class chains exist so one provided object can be read through any of its base types.
 * The Locals objects are further names for the same two keys. Fixed colours are also kept packed
 * as Longs through packed(), for bodies that take raw values.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.ColorScheme as MaterialColors
import androidx.compose.material3.Typography as MaterialTypography

// The app's theme: a dark Material scheme with an amber accent, and the colour and text roles the
// screens read from it. The bodies read one theme object under several names, so each name below
// is a base of the one class that is provided (AppColors, TextStyles).

internal fun Color.packed() = value.toLong()

open class ColorPalette(scheme: MaterialColors) {
    // Colours are stored as Longs holding the same bits as Color.value.
    @JvmField val mutedText = scheme.onSurfaceVariant.packed()
}

open class ColorSpec(scheme: MaterialColors) : ColorPalette(scheme) {
    @JvmField val errorText = scheme.error.packed()
    @JvmField val panelBackground = scheme.surfaceVariant.packed()
}

open class ColorScheme(scheme: MaterialColors) : ColorSpec(scheme) {
    /**
     * Aliases that repeat the base fields' values under the names the bodies read.
     */
    @JvmField val secondaryText = mutedText
    @JvmField val errorColor = errorText
}

class AppColors(scheme: MaterialColors) : ColorScheme(scheme) {
    @JvmField val surface = scheme.surface.packed()
    @JvmField val outline = scheme.outlineVariant.packed()

    companion object {
        // Fixed colours, independent of any theme; appColorScheme is built from them.
        val toolbar = Color(0xFF1F2937)
        val accent = Color(0xFFF59E0B)
        val onAccent = Color(0xFF1C1917)
        val danger = Color(0xFFEF4444)
        val background = Color(0xFF111827)
        val panel = Color(0xFF273244)
    }
}

/** The fixed colours as the bodies pass them (packed). */
object Palette {
    @JvmField val accent = AppColors.accent.packed()
    @JvmField val onAccent = AppColors.onAccent.packed()
    @JvmField val alert = AppColors.danger.packed()
}

object ColorTokens {
    @JvmField val accent = Palette.accent
}

open class TypographySpec(typography: MaterialTypography) {
    @JvmField val captionStyle = TextStyleSpec(typography.bodySmall)
    @JvmField val titleStyle = TextStyleSpec(typography.titleMedium)
    @JvmField val messageStyle = TextStyleSpec(typography.bodyMedium)
    @JvmField val bodyStyle = TextStyleSpec(typography.bodyMedium)
    @JvmField val labelStyle = TextStyleSpec(typography.labelMedium)
}

open class Typography(typography: MaterialTypography) : TypographySpec(typography) {
    @JvmField val bodySmall = TextStyle(typography.bodySmall)
}

/** The text roles; with no argument, those of Material's default typography. */
class TextStyles(typography: MaterialTypography = MaterialTypography()) : Typography(typography) {
    @JvmField val title = TextStyleSpec(typography.titleLarge)
    @JvmField val body = TextStyleSpec(typography.bodyMedium)
}

/**
 * The default is used only outside AppTheme. Inside it, AppTheme provides an instance built from
 * the live scheme.
 */
val LocalAppColors = staticCompositionLocalOf { AppColors(appColorScheme) }
/**
 * The default comes from DependencyFactory and is replaced inside AppTheme.
 */
val LocalAppTypography = staticCompositionLocalOf { DependencyFactory(15).create() as TextStyles }

/**
 * Every colour-lookup name shares this one key, so each name reads the same provided AppColors.
 */
object ThemeLocals { @JvmField val COLORS = LocalKey(LocalAppColors) }
object ColorsLocal { @JvmField val colors = ThemeLocals.COLORS }
object ColorPaletteLocals { @JvmField val current = ThemeLocals.COLORS }
object ColorSchemeLocals { @JvmField val LOCAL = ThemeLocals.COLORS }
object TypographyLocal { @JvmField val typography = LocalKey(LocalAppTypography) }
object TextStyleLocals { @JvmField val current = TypographyLocal.typography }
object TypographyLocals { @JvmField val LOCAL = TypographyLocal.typography }

object ThemeAccess {
    /**
     * The casts expect the AppColors and TextStyles types that AppTheme or the defaults provide.
     */
    @JvmStatic fun colors(c: Composer) = c.consume(ThemeLocals.COLORS) as AppColors
    @JvmStatic fun typography(c: Composer) = c.consume(TypographyLocal.typography) as TextStyles
    /** A packed TextUnit of [sp] sp. */
    @JvmStatic fun textUnit(sp: Int) = 0x1_0000_0000L or (java.lang.Float.floatToRawIntBits(sp.toFloat()).toLong() and 0xffffffffL)
}

/**
 * background and surface share one colour; panels use surfaceVariant and bars use
 * surfaceContainer. Roles not listed keep darkColorScheme's defaults.
 */
val appColorScheme = darkColorScheme(
    primary = AppColors.accent,
    onPrimary = AppColors.onAccent,
    secondary = AppColors.accent,
    onSecondary = AppColors.onAccent,
    background = AppColors.background,
    surface = AppColors.background,
    surfaceVariant = AppColors.panel,
    surfaceContainer = AppColors.toolbar,
    error = AppColors.danger,
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // MaterialTheme is applied first, so the objects provided inside it are built from its scheme
    // and typography.
    MaterialTheme(colorScheme = appColorScheme) {
        CompositionLocalProvider(
            LocalAppColors provides AppColors(MaterialTheme.colorScheme),
            LocalAppTypography provides TextStyles(MaterialTheme.typography),
            content = content,
        )
    }
}
