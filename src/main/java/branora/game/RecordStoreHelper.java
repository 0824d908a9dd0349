/*
 * Opens or creates a named MIDP record store when constructed and offers count, read, overwrite
 * and append operations on it, each of which checks for a missing store first.
 */
package branora.game;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

/**
 * Wraps one record store; every RMS exception is swallowed, so callers see only the fallback
 * values below, which a store that could not be opened gives as well.
 */
public class RecordStoreHelper {
    public RecordStore store;
    public String storeName;
    /**
     * Passing true creates the store when it does not exist yet; if opening fails, store stays
     * null, which the null check in each method relies on.
     */
    public RecordStoreHelper(String name) {
        try 
        {
            storeName = name;
            store = RecordStore
                .openRecordStore(storeName, true);
        } catch (RecordStoreFullException e)
        {
        } catch (RecordStoreException e) 
        {
        }
    }
    /**
     * Gives 0 when the store is missing or counting fails.
     */
    public int getRecordCount() {
        int count = 0;
        try 
        {
            if (store != null)
                count = store.getNumRecords();
        } catch (RecordStoreException e) 
        {
        }
        return count;
    }
    /**
     * Gives null when the store is missing or the read fails, for instance for an ID that
     * addRecord never returned.
     */
    public byte[] readRecord(int id) {
        byte[] buffer = null;
        try 
        {
            if (store != null)
                buffer = store.getRecord(id);
        } catch (RecordStoreFullException e) 
        {
        } catch (RecordStoreException e) 
        {
        }
        return buffer;
    }
    /**
     * Replaces an existing record with length bytes of record starting at offset; a failure leaves
     * the caller no sign.
     */
    public void writeRecord(int id, byte[] record, int offset,
            int length) {
        try 
        {
            if (store != null)
                store.setRecord(id, record, offset, length);
        } catch (RecordStoreFullException e) 
        {
        } catch (RecordStoreException e) 
        {
        }
    }
    /**
     * Gives the new record's ID, or 0 on failure; RMS numbers records from 1, so 0 never names a
     * stored record.
     */
    public int addRecord(byte[] record, int offset, int length) 
    {
        int id = 0;
        try 
        {
            if (store != null)
                id = store.addRecord(record, offset, length);
        } catch (RecordStoreFullException e) 
        {
        } catch (RecordStoreException e) 
        {
        }
        return id;
    }
}
