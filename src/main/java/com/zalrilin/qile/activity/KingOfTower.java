package com.zalrilin.qile.activity;

/**
 * The game activity that the splash and the payment result open.
 */
public class KingOfTower extends BaseKot {
}
