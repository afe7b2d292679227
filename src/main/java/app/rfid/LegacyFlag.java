package app.rfid;

/**
 * InventoryTag constructors accept this shared instance but ignore it.
 */
@Deprecated
public class LegacyFlag {
    public static final LegacyFlag INSTANCE = new LegacyFlag();
}
