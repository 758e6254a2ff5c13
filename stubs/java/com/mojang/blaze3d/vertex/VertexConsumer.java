// Stand-in for Minecraft/Forge class com.mojang.blaze3d.vertex.VertexConsumer, written for this mod (not the real thing).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/** Receives vertices one attribute at a time; endVertex closes each vertex. */
public interface VertexConsumer {

    /** vertex(x, y, z): the position, already transformed. */
    VertexConsumer m_5483_(double x, double y, double z);

    /** color(r, g, b, a), 0..255 */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** normal */
    VertexConsumer m_5601_(float x, float y, float z);

    /** endVertex */
    void m_5752_();

    /** vertex(Matrix4f, x, y, z): the position transformed by the matrix. */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1.0f));
        return m_5483_(v.x, v.y, v.z);
    }

    /** color(r, g, b, a), 0..1 */
    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255.0f), (int) (g * 255.0f), (int) (b * 255.0f), (int) (a * 255.0f));
    }
}
