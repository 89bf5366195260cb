// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignBlockEntity: only what this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }



    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("front_text")) frontText = decode(tag.m_128423_("front_text"), frontText);
        if (tag.m_128441_("back_text")) backText = decode(tag.m_128423_("back_text"), backText);
        waxed = tag.m_128471_("is_waxed");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        SignText.f_276558_.encodeStart(NbtOps.f_128958_, frontText).result().ifPresent(t -> tag.m_128365_("front_text", t));
        SignText.f_276558_.encodeStart(NbtOps.f_128958_, backText).result().ifPresent(t -> tag.m_128365_("back_text", t));
        tag.m_128379_("is_waxed", waxed);
    }

    private static SignText decode(Tag tag, SignText fallback) {
        // A tag that fails to parse silently keeps the previous text. Minecraft's sign does the
        // same but also logs the parse error.
        return SignText.f_276558_.parse(NbtOps.f_128958_, tag).result().orElse(fallback);
    }
}
