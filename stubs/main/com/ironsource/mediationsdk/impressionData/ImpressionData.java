// Stand-in for ironSource's impression data (used as a type only).
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
}
