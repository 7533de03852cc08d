// Stand-in for Minecraft's DamageSource (intermediary class_1282): its name (method_5525) and attacking entity or null (method_5529).
package net.minecraft;

public record class_1282(String method_5525, class_1297 method_5529) {
}
