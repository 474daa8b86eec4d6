package com.lanbevex.jyjh;

/**
 * The type of the game activity that the Unity game calls by name (EyouBaseActivity); the game
 * reaches its methods by reflection, so nothing is called through this type.
 */
public interface ISDK {
}
