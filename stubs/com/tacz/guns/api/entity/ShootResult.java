// Stand-in for TACZ's ShootResult (the mod is not served here): the outcome of a shot.
package com.tacz.guns.api.entity;

public enum ShootResult {
    SUCCESS,
    NOT_GUN
}
