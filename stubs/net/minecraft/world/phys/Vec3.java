// Stand-in for Minecraft's Vec3 (the host game, not served here): an immutable double x/y/z vector.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    // add
    public Vec3 m_82520_(double dx, double dy, double dz) {
        return new Vec3(f_82479_ + dx, f_82480_ + dy, f_82481_ + dz);
    }

    // subtract
    public Vec3 m_82546_(Vec3 o) {
        return new Vec3(f_82479_ - o.f_82479_, f_82480_ - o.f_82480_, f_82481_ - o.f_82481_);
    }

    // scale
    public Vec3 m_82490_(double factor) {
        return new Vec3(f_82479_ * factor, f_82480_ * factor, f_82481_ * factor);
    }

    // distanceToSqr
    public double m_82557_(Vec3 o) {
        double dx = f_82479_ - o.f_82479_;
        double dy = f_82480_ - o.f_82480_;
        double dz = f_82481_ - o.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    // horizontalDistanceSqr
    public double m_165924_() {
        return f_82479_ * f_82479_ + f_82481_ * f_82481_;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0
                && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0;
    }

    @Override
    public int hashCode() {
        return (Double.hashCode(f_82479_) * 31 + Double.hashCode(f_82480_)) * 31 + Double.hashCode(f_82481_);
    }

    @Override
    public String toString() {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
