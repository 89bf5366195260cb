package com.melnevo.mod.item;

/**
 * Marker interface for items that are illegal in this mod.
 */
public interface IllegalItem {
}
