/*
 * Produces a default object for the slot its kind selects. Depending on the kind, this is a false
 * boolean state, a list or map codec over fixed element codecs, a zeroed holder, an empty or
 * default singleton, a text style set, or a disk cache sized from the storage volume.
 */
package unnamed;

import android.os.StatFs;

import java.io.File;

import kotlin.Unit;

/**
 * The kind chooses what create() returns. Kinds 3 and 4 return null, and unlisted kinds return
 * Unit.
 */
public final class DependencyFactory implements Producer {
    public final byte kind;

    public DependencyFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object create() {
        // Kinds 1, 2, 6, 7 and 9 to 16 construct a new object on every call, so callers never
        // share those instances. Kinds 5 and 8 return shared singletons.
        switch (this.kind) {
            case 0:
                return StateFactory.newState(Boolean.FALSE);
            case 1:
                return new ListCodec(TextCodec.INSTANCE, (byte) 0);
            case 2:
                return new DimensionValue(0.0f);
            case 3:
            case 4:
                return null;
            case 5:
                return EmptyValues.INSTANCE;
            case 6:
                return new LongHolder(0L);
            case 7:
                return new LongHolder(0L);
            case 8:
                return DefaultEntries.INSTANCE;
            case 9:
                return new ListCodec(EntryCodec.INSTANCE, (byte) 0);
            case 10:
                return new ListCodec(RecordCodec.INSTANCE, (byte) 0);
            case 11:
                return new ListCodec(ItemCodec.INSTANCE, (byte) 0);
            case 12:
                return new ListCodec(ElementCodec.INSTANCE, (byte) 0);
            case 13:
                return new ListCodec(ValueCodec.INSTANCE, (byte) 0);
            case 14:
                return new MapCodec(TextCodec.INSTANCE, TreeCodec.INSTANCE);
            case 15:
                return new TextStyles();
            case 16: {
                CacheContext cacheContext = FileSystemDefaults.cacheContext;
                FilePath directory = FileSystemDefaults.tempDirectory.resolve("coil3_disk_cache");
                // 2% of the volume, clamped to 10 MB .. 250 MB
                long maxSize = 10485760;
                // If StatFs throws, the catch keeps the 10 MB default. A 1 GB volume gives 0.02 ×
                // 1073741824 ≈ 21474836 bytes, which lies inside the range. A 64 GB volume gives
                // about 1.37 GB, which is clamped to 262144000.
                try {
                    File file = directory.toFile();
                    file.mkdir();
                    StatFs statFs = new StatFs(file.getAbsolutePath());
                    double d = 0.02d * (statFs.getBlockCountLong() * statFs.getBlockSizeLong());
                    maxSize = AppStatics.coerceIn((long) d, 10485760L, 262144000L);
                } catch (Exception unused) {
                }
                return new SizedDiskCache(maxSize, cacheContext, directory);
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
