#version 150

out vec4 fragColor;

void main() {
    fragColor = vec4(0.01, 0.01, 0.05, 1.0);
}
